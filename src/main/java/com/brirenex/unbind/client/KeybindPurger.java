package com.brirenex.unbind.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * Bulk-unassigns whole groups of keybinds (all of them, all non-vanilla ones,
 * or everything in a single category) and saves to disk.
 */
public final class KeybindPurger {

    /**
     * Static helpers only; never instantiated.
     */
    private KeybindPurger() {}

    /** Unbind every registered keybind, including vanilla ones. */
    public static void unbindAll(Minecraft minecraft) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            unbind(mapping);
        }
        minecraft.options.save();
    }

    /** Unbind every keybind not shipped by vanilla Minecraft itself, leaving exactly the vanilla binds in place. */
    public static void unbindNonVanilla(Minecraft minecraft) {
        // Vanilla keybinds are the ones found by reflection on Options, as in the resolver.
        Set<KeyMapping> vanilla = KeybindConflictResolver.collectVanillaKeyMappings(minecraft.options);
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (!vanilla.contains(mapping)) {
                unbind(mapping);
            }
        }
        minecraft.options.save();
    }

    /** Unbind every keybind in a single category - mod-defined or vanilla alike. */
    public static void unbindCategory(Minecraft minecraft, KeyMapping.Category category) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            // Categories are compared with equals, so vanilla keybinds in this category are
            // cleared too.
            if (mapping.getCategory().equals(category)) {
                unbind(mapping);
            }
        }
        minecraft.options.save();
    }

    private static void unbind(KeyMapping mapping) {
        // Keeps the modifier and clears only the key, the same way the resolver unbinds.
        mapping.setKeyModifierAndCode(mapping.getKeyModifier(), InputConstants.UNKNOWN);
    }

    /**
     * A keybind category with its translated label as {@link #displayName}.
     */
    public record Category(KeyMapping.Category category, String displayName) {}

    /**
     * The distinct keybind categories, in the keybinds' sort order.
     */
    public static List<Category> listCategories(Minecraft minecraft) {
        // Sorting a clone leaves the order of options.keyMappings untouched.
        KeyMapping[] sorted = minecraft.options.keyMappings.clone();
        Arrays.sort(sorted);
        List<Category> categories = new ArrayList<>();
        // Used only to skip repeats; the categories list keeps the order they were first seen in.
        Set<KeyMapping.Category> seen = new LinkedHashSet<>();
        for (KeyMapping mapping : sorted) {
            if (seen.add(mapping.getCategory())) {
                categories.add(new Category(mapping.getCategory(), mapping.getCategory().label().getString()));
            }
        }
        return categories;
    }
}
