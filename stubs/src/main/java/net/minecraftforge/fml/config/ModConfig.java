// Stand-in for Forge's ModConfig: the kind of a config file.
package net.minecraftforge.fml.config;

public final class ModConfig {

    private ModConfig() {
    }

    public enum Type {
        CLIENT
    }
}
