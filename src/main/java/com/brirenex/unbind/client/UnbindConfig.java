/*
 * Builds a Forge config spec holding one list of protected keybind names under an "unbind"
 * section. The static block creates the single shared instance and its spec together, and the
 * conflict resolver reads this list to skip keybinds and appends names to it after the user's
 * choices.
 */
package com.brirenex.unbind.client;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Forge config for Unbind.
 */
public class UnbindConfig {

    public static final UnbindConfig CONFIG;
    public static final ForgeConfigSpec SPEC;

    static {
        // configure runs the private constructor with the builder, then builds the spec, so
        // CONFIG's values are bound to SPEC.
        Pair<UnbindConfig, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(UnbindConfig::new);
        CONFIG = pair.getLeft();
        SPEC = pair.getRight();
    }

    /**
     * Entries match a keybind's raw id or translated name, ignoring case; an empty list protects
     * nothing.
     */
    public final ForgeConfigSpec.ConfigValue<List<? extends String>> protectedKeybinds;

    private UnbindConfig(ForgeConfigSpec.Builder builder) {
        builder.push("unbind");

        protectedKeybinds = builder
                .comment("Keybinds that Unbind should never touch, even if they conflict with another keybind.",
                        "The other keybind in the conflict will still be proposed for unbinding as usual - this only protects the ones listed here.",
                        "Match by either the exact name shown on the \"Keybinds Adjusted\" screen (e.g. \"Hide Armor Menu\") or the mod's internal keybind id (e.g. \"key.armorhider.open_menu\").")
                .defineListAllowEmpty("protectedKeybinds", List.of(), element -> element instanceof String);

        builder.pop();
    }
}
