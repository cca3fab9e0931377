// Stand-in for Forge's KeyConflictContext: UNIVERSAL clashes with every context, the others with themselves.
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    @Override
    public boolean conflicts(IKeyConflictContext other) {
        return this == UNIVERSAL || this == other;
    }
}
