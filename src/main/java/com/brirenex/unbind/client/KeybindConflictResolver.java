package com.brirenex.unbind.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.resources.language.I18n;
import net.minecraftforge.client.settings.KeyConflictContext;

/**
 * Walks the fully-registered keybind list (after all mods have added theirs),
 * unbinds mod keybinds that conflict with another keybind and saves the options.
 */
public final class KeybindConflictResolver {

    /**
     * Static helpers only; never instantiated.
     */
    private KeybindConflictResolver() {}

    /**
     * A single keybind change - the key it had before, the key it has now, and
     * the keybind it conflicted with.
     */
    public record RebindRecord(KeyMapping keyMapping, InputConstants.Key oldKey, InputConstants.Key newKey, KeyMapping conflictedWith) {}

    // Key codes tried, tier by tier, when suggesting a free key.
    private static final int[] LETTER_KEYS = {
            65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
            85, 86, 87, 88, 89, 90
    };

    private static final int[] SYMBOL_KEYS = {
            45, 61, 91, 93, 92, 59, 39, 96, 44, 46, 47
    };

    private static final int[] INSERT_SECTION_KEYS = {
            260, 268, 266, 261, 269, 267
    };

    private static final int[] NUMPAD_KEYS = {
            320, 321, 322, 323, 324, 325, 326, 327, 328, 329, 330, 331, 332, 333, 334, 335, 336
    };

    /**
     * Changing the order of these tiers changes which key is suggested first.
     */
    private static final int[][] FREE_KEY_TIERS = {
            LETTER_KEYS, SYMBOL_KEYS, INSERT_SECTION_KEYS, NUMPAD_KEYS
    };

    /**
     * Unbind every non-vanilla, non-protected keybind that conflicts with a keybind
     * accepted before it, and return the keybinds involved.
     *
     * <p>If anything changed, the options are saved to disk.
     *
     * <p>The returned list is in the order of {@code options.keyMappings}.
     */
    public static List<RebindRecord> resolveConflicts(Minecraft minecraft) {
        // Keyed by identity, so each keybind gets at most one record, even if KeyMapping defines
        // equals differently.
        Map<KeyMapping, RebindRecord> recordsByMapping = new IdentityHashMap<>();
        KeyMapping[] mappings = minecraft.options.keyMappings;
        Set<KeyMapping> vanilla = collectVanillaKeyMappings(minecraft.options);

        // Holds every keybind exactly once, highest priority first. A keybind is only checked
        // against keybinds placed before it, so the earlier one keeps its key.
        List<KeyMapping> ordered = buildProcessingOrder(mappings, vanilla);
        List<KeyMapping> accepted = new ArrayList<>(mappings.length);

        for (KeyMapping mapping : ordered) {
            // Unbound, vanilla and protected keybinds are accepted without any check. Two vanilla
            // keybinds sharing a key stay as they are.
            if (mapping.isUnbound() || vanilla.contains(mapping) || isProtectedByConfig(mapping)) {
                accepted.add(mapping);
                continue;
            }

            // Only keybinds already accepted are candidates, so the one returned always has higher
            // priority than this one.
            KeyMapping conflictedWith = findConflict(mapping, accepted, vanilla);
            if (conflictedWith == null) {
                // No conflict - keep the binding this mod ships.
                accepted.add(mapping);
                continue;
            }

            InputConstants.Key oldKey = mapping.getKey();
            InputConstants.Key newKey = InputConstants.UNKNOWN;
            // The modifier is kept and only the key is cleared. Once unbound, this keybind is
            // skipped by findConflict, so it can't cause later conflicts.
            mapping.setKeyModifierAndCode(mapping.getKeyModifier(), newKey);
            accepted.add(mapping);
            recordsByMapping.put(mapping, new RebindRecord(mapping, oldKey, newKey, conflictedWith));

            // List the other keybind too: test keybinds are unbound, all others
            // keep their binding but stay in the list.
            if (!vanilla.contains(conflictedWith) && !recordsByMapping.containsKey(conflictedWith)) {
                InputConstants.Key partnerOldKey = conflictedWith.getKey();
                InputConstants.Key partnerNewKey = isTestKeybind(conflictedWith)
                        ? InputConstants.UNKNOWN
                        : partnerOldKey;
                // Only test partners actually change; other partners get a record with oldKey
                // equal to newKey.
                if (!partnerNewKey.equals(partnerOldKey)) {
                    conflictedWith.setKeyModifierAndCode(conflictedWith.getKeyModifier(), partnerNewKey);
                }
                recordsByMapping.put(conflictedWith,
                        new RebindRecord(conflictedWith, partnerOldKey, partnerNewKey, mapping));
            }
        }

        List<RebindRecord> changes = new ArrayList<>(recordsByMapping.values());
        if (!changes.isEmpty()) {
            // Sort by position in keyMappings. For example, a partner at index 3 sorts before the
            // keybind at index 7 that displaced it.
            List<KeyMapping> displayOrder = List.of(mappings);
            changes.sort(Comparator.comparingInt(record -> displayOrder.indexOf(record.keyMapping())));
            // Saved only when something was recorded, so a run with no conflicts writes nothing.
            minecraft.options.save();
        }
        return changes;
    }

    /**
     * Persist the user's choices: write {@code selectedKeys} into the keybinds
     * they were set on, add every pair of keybinds that still conflict to the
     * protected list, and save the keybind list to disk.
     */
    public static void applySelection(Minecraft minecraft, List<RebindRecord> changes,
                                      Map<RebindRecord, InputConstants.Key> selectedKeys) {
        for (RebindRecord record : changes) {
            // Records without a selection fall back to newKey: UNKNOWN for unbound keybinds, the
            // old key for partners that were kept.
            record.keyMapping().setKeyModifierAndCode(record.keyMapping().getKeyModifier(),
                    selectedKeys.getOrDefault(record, record.newKey()));
        }

        // Keybinds that still share a key/modifier combination after the
        // selection are added to the protected list.
        List<String> newlyProtected = new ArrayList<>();
        // Only pairs inside changes are compared, and j starts after i so each pair is seen once.
        // A name may be added twice; persistProtectedKeybinds drops repeats.
        for (int i = 0; i < changes.size(); i++) {
            KeyMapping a = changes.get(i).keyMapping();
            if (a.isUnbound()) {
                continue;
            }
            for (int j = i + 1; j < changes.size(); j++) {
                KeyMapping b = changes.get(j).keyMapping();
                if (!b.isUnbound() && (a.same(b) || a.hasKeyModifierConflict(b))) {
                    newlyProtected.add(a.getName());
                    newlyProtected.add(b.getName());
                }
            }
        }
        if (!newlyProtected.isEmpty()) {
            persistProtectedKeybinds(newlyProtected);
        }

        minecraft.options.save();
    }

    /**
     * Put every keybind in the list back to the key bound before this run: re-pin
     * the changed key, add it to the protected list, and save.
     */
    public static void revertToOriginal(Minecraft minecraft, List<RebindRecord> changes) {
        Set<KeyMapping> vanilla = collectVanillaKeyMappings(minecraft.options);
        List<String> toProtect = new ArrayList<>();
        for (RebindRecord record : changes) {
            KeyMapping mapping = record.keyMapping();
            // Protecting both sides below makes the next resolveConflicts accept them unchecked,
            // so the restored keys survive later runs.
            mapping.setKeyModifierAndCode(mapping.getKeyModifier(), record.oldKey());
            toProtect.add(mapping.getName());
            // Protect the non-vanilla side of the conflict as well
            if (!vanilla.contains(record.conflictedWith())) {
                toProtect.add(record.conflictedWith().getName());
            }
        }
        if (!toProtect.isEmpty()) {
            persistProtectedKeybinds(toProtect);
        }
        minecraft.options.save();
    }

    private static void persistProtectedKeybinds(List<String> namesToAdd) {
        // Works on a copy and writes it back with set, so the config value changes only when a new
        // name is added.
        List<String> updated = new ArrayList<>(UnbindConfig.CONFIG.protectedKeybinds.get());
        boolean changed = false;
        for (String name : namesToAdd) {
            // Repeats are found by exact, case-sensitive comparison, unlike the case-insensitive
            // match in isProtectedByConfig.
            if (!updated.contains(name)) {
                updated.add(name);
                changed = true;
            }
        }
        // The config file is written only when at least one name is new.
        if (changed) {
            UnbindConfig.CONFIG.protectedKeybinds.set(updated);
            UnbindConfig.CONFIG.protectedKeybinds.save();
        }
    }

    /**
     * Priority order: vanilla keybinds win their slots, then protected
     * keybinds, then other mod keybinds (menus last among them), then test
     * keybinds. Each keybind keeps its original index within its tier.
     */
    private static List<KeyMapping> buildProcessingOrder(KeyMapping[] mappings, Set<KeyMapping> vanilla) {
        // The five passes split the keybinds into disjoint groups, so the result has the same size
        // as mappings and no keybind appears twice.
        List<KeyMapping> ordered = new ArrayList<>(mappings.length);
        for (KeyMapping mapping : mappings) {
            if (vanilla.contains(mapping)) {
                ordered.add(mapping);
            }
        }
        for (KeyMapping mapping : mappings) {
            if (!vanilla.contains(mapping) && isProtectedByConfig(mapping)) {
                ordered.add(mapping);
            }
        }
        // Mod keybinds that are neither test nor menu keybinds.
        for (KeyMapping mapping : mappings) {
            if (!vanilla.contains(mapping) && !isProtectedByConfig(mapping)
                    && !isTestKeybind(mapping) && !isMenuKeybind(mapping)) {
                ordered.add(mapping);
            }
        }
        // Menu keybinds come after the other mod keybinds, so they lose
        // conflicts against them.
        for (KeyMapping mapping : mappings) {
            if (!vanilla.contains(mapping) && !isProtectedByConfig(mapping)
                    && !isTestKeybind(mapping) && isMenuKeybind(mapping)) {
                ordered.add(mapping);
            }
        }
        for (KeyMapping mapping : mappings) {
            if (!vanilla.contains(mapping) && !isProtectedByConfig(mapping) && isTestKeybind(mapping)) {
                ordered.add(mapping);
            }
        }
        return ordered;
    }

    /** Whether the translated keybind name contains "menu". */
    private static boolean isMenuKeybind(KeyMapping mapping) {
        // Uses the current language's translation, so the result can change when the language
        // changes.
        return I18n.get(mapping.getName()).toLowerCase(Locale.ROOT).contains("menu");
    }

    private static boolean isTestKeybind(KeyMapping mapping) {
        // Both the category label and the name are translated, so this also depends on the current
        // language.
        String category = mapping.getCategory().label().getString().toLowerCase(Locale.ROOT);
        String name = I18n.get(mapping.getName()).toLowerCase(Locale.ROOT);
        return category.contains("test") || name.contains("test");
    }

    private static boolean isProtectedByConfig(KeyMapping mapping) {
        List<? extends String> protectedNames = UnbindConfig.CONFIG.protectedKeybinds.get();
        // An empty list returns early and skips the translation lookup.
        if (protectedNames.isEmpty()) {
            return false;
        }
        String rawName = mapping.getName();
        String displayName = I18n.get(rawName);
        for (String entry : protectedNames) {
            // Matches either the raw id or the translated name, ignoring case, as the config
            // comment describes.
            if (entry.equalsIgnoreCase(rawName) || entry.equalsIgnoreCase(displayName)) {
                return true;
            }
        }
        return false;
    }

    /** Every keybinding field shipped by vanilla Minecraft, found by reflection. */
    static Set<KeyMapping> collectVanillaKeyMappings(Options options) {
        Set<KeyMapping> vanilla = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Field field : Options.class.getDeclaredFields()) {
            // This array also holds mod keybinds, so reading it would mark every keybind as
            // vanilla.
            if (field.getName().equals("keyMappings")) {
                continue;
            }
            try {
                // Static fields are read too; the options argument is ignored for them.
                Object value = field.get(options);
                if (value instanceof KeyMapping single) {
                    vanilla.add(single);
                } else if (value instanceof KeyMapping[] array) {
                    for (KeyMapping mapping : array) {
                        if (mapping != null) {
                            vanilla.add(mapping);
                        }
                    }
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return vanilla;
    }

    /**
     * Names of the vanilla keybinds that only act during gameplay.
     */
    private static final Set<String> GAMEPLAY_ONLY_VANILLA_NAMES = Set.of(
            "key.attack", "key.use", "key.pickItem",
            "key.forward", "key.left", "key.back", "key.right",
            "key.jump", "key.sneak", "key.sprint", "key.drop",
            "key.swapOffhand"
    );

    /**
     * A keybind must be in the vanilla set, not just share a listed name.
     */
    private static boolean isGameplayOnlyVanilla(KeyMapping mapping, Set<KeyMapping> vanilla) {
        return vanilla.contains(mapping) && GAMEPLAY_ONLY_VANILLA_NAMES.contains(mapping.getName());
    }

    private static boolean firesDuringGameplay(KeyMapping mapping) {
        return mapping.getKeyConflictContext() == KeyConflictContext.UNIVERSAL
                || mapping.getKeyConflictContext() == KeyConflictContext.IN_GAME;
    }

    /**
     * Whether two keybinds can be active at the same time. A gameplay-only
     * vanilla key never conflicts with a keybind whose context is neither
     * {@code UNIVERSAL} nor {@code IN_GAME}; otherwise the conflict contexts decide.
     */
    private static boolean contextsCanConflict(KeyMapping a, KeyMapping b, Set<KeyMapping> vanilla) {
        if (isGameplayOnlyVanilla(a, vanilla) && !firesDuringGameplay(b)) {
            return false;
        }
        if (isGameplayOnlyVanilla(b, vanilla) && !firesDuringGameplay(a)) {
            return false;
        }
        // Checked both ways so the result doesn't depend on which keybind is passed first.
        return a.getKeyConflictContext().conflicts(b.getKeyConflictContext())
                || b.getKeyConflictContext().conflicts(a.getKeyConflictContext());
    }

    /**
     * The first bound candidate that shares the key with {@code mapping} - either
     * via {@code KeyMapping#same} or via a key/modifier overlap - in contexts that
     * can both be active at once, or {@code null}.
     */
    private static KeyMapping findConflict(KeyMapping mapping, Iterable<KeyMapping> candidates, Set<KeyMapping> vanilla) {
        // Returns the first hit in iteration order, which in resolveConflicts is the
        // highest-priority accepted keybind.
        for (KeyMapping other : candidates) {
            if (other == mapping || other.isUnbound()) {
                continue;
            }
            if (contextsCanConflict(mapping, other, vanilla)
                    && (mapping.same(other) || mapping.hasKeyModifierConflict(other))) {
                return other;
            }
        }
        return null;
    }

    /**
     * NEXT is tested first, so a name containing both words counts as NEXT.
     */
    private static final Pattern NEXT_TOKEN = Pattern.compile("next", Pattern.CASE_INSENSITIVE);
    /**
     * "prev" only matches as a whole word. Underscore is a word character, so "key.x.prev" matches
     * but "key.x.prev_page" does not.
     */
    private static final Pattern PREVIOUS_TOKEN = Pattern.compile("previous|\\bprev\\b", Pattern.CASE_INSENSITIVE);

    private enum PairDirection { NEXT, PREVIOUS, NONE }

    /** Adjacent key pairs (first for "previous", second for "next") used to
     *  place paired keybinds side by side. */
    private static final int[][] NUMPAD_ADJACENT_PAIRS = {
            {324, 326},
            {327, 329},
            {321, 323},
            {328, 322}
    };

    /** Whether the keybind id names a "next" or "previous" action. */
    private static PairDirection pairDirectionOf(KeyMapping mapping) {
        String name = mapping.getName();
        if (NEXT_TOKEN.matcher(name).find()) {
            return PairDirection.NEXT;
        }
        if (PREVIOUS_TOKEN.matcher(name).find()) {
            return PairDirection.PREVIOUS;
        }
        return PairDirection.NONE;
    }

    /** The keybind id with the direction word removed, lowercased, used to
     *  match a keybind with its partner. */
    private static String pairStem(KeyMapping mapping, PairDirection direction) {
        Pattern token = direction == PairDirection.NEXT ? NEXT_TOKEN : PREVIOUS_TOKEN;
        // For example, "key.mod.next_page" and "key.mod.previous_page" both give "key.mod._page",
        // so they pair up.
        return token.matcher(mapping.getName()).replaceAll("").toLowerCase(Locale.ROOT);
    }

    /** The keybind with the opposite direction and the same stem, or {@code null}. */
    private static KeyMapping findPairPartner(KeyMapping mapping, PairDirection direction, KeyMapping[] allMappings) {
        String stem = pairStem(mapping, direction);
        PairDirection wantDirection = direction == PairDirection.NEXT ? PairDirection.PREVIOUS : PairDirection.NEXT;
        // The first matching keybind in allMappings wins if more than one shares the stem.
        for (KeyMapping other : allMappings) {
            if (other == mapping) {
                continue;
            }
            PairDirection otherDirection = pairDirectionOf(other);
            if (otherDirection == wantDirection && stem.equals(pairStem(other, otherDirection))) {
                return other;
            }
        }
        return null;
    }

    /** For a "next"/"previous" keybind, a key from {@code NUMPAD_ADJACENT_PAIRS}
     *  next to its partner, or {@code null}. */
    private static InputConstants.Key findAdjacentNumpadKey(KeyMapping mapping, KeyMapping[] allMappings,
                                                            Set<InputConstants.Key> alsoExclude) {
        PairDirection direction = pairDirectionOf(mapping);
        if (direction == PairDirection.NONE) {
            return null;
        }

        // If the partner already sits on one key of a pair, take the other key
        // of that pair.
        KeyMapping partner = findPairPartner(mapping, direction, allMappings);
        if (partner != null) {
            // An unbound partner's key matches no pair, so the search falls through to the loop
            // below.
            InputConstants.Key partnerKey = partner.getKey();
            for (int[] pair : NUMPAD_ADJACENT_PAIRS) {
                InputConstants.Key first = InputConstants.Type.KEYBOARD.getOrCreate(pair[0]);
                InputConstants.Key second = InputConstants.Type.KEYBOARD.getOrCreate(pair[1]);
                if (partnerKey.equals(first) && isKeyCompletelyFree(second, mapping, allMappings, alsoExclude)) {
                    return second;
                }
                if (partnerKey.equals(second) && isKeyCompletelyFree(first, mapping, allMappings, alsoExclude)) {
                    return first;
                }
            }
        }

        // Otherwise take a pair whose keys are both free: the first key for
        // "previous", the second for "next", leaving the other for the partner.
        for (int[] pair : NUMPAD_ADJACENT_PAIRS) {
            InputConstants.Key first = InputConstants.Type.KEYBOARD.getOrCreate(pair[0]);
            InputConstants.Key second = InputConstants.Type.KEYBOARD.getOrCreate(pair[1]);
            if (isKeyCompletelyFree(first, mapping, allMappings, alsoExclude)
                    && isKeyCompletelyFree(second, mapping, allMappings, alsoExclude)) {
                // Only pairs with both keys free are used, so the partner can later take the other
                // key.
                return direction == PairDirection.PREVIOUS ? first : second;
            }
        }
        return null;
    }

    /**
     * Suggest a free key for a keybind, for the setup UI. Keys used by any other
     * bound keybind, directly or as a modifier, are avoided, as are the keys in
     * {@code alsoExclude}.
     */
    public static InputConstants.Key suggestFreeKey(KeyMapping mapping, Minecraft minecraft,
                                                    Set<InputConstants.Key> alsoExclude) {
        return findKeyFor(mapping, minecraft.options.keyMappings, alsoExclude);
    }

    private static InputConstants.Key findKeyFor(KeyMapping mapping, KeyMapping[] allMappings,
                                                 Set<InputConstants.Key> alsoExclude) {
        InputConstants.Key paired = findAdjacentNumpadKey(mapping, allMappings, alsoExclude);
        // A paired numpad key is preferred; the tiered search is only the fallback.
        return paired != null ? paired : findFreeKey(mapping, allMappings, alsoExclude);
    }

    /**
     * Walk {@code FREE_KEY_TIERS} in priority order and return the first key
     * not taken ({@link #isKeyCompletelyFree}), or {@code UNKNOWN} if
     * everything is occupied.
     */
    private static InputConstants.Key findFreeKey(KeyMapping mapping, KeyMapping[] allMappings,
                                                  Set<InputConstants.Key> alsoExclude) {
        for (int[] tier : FREE_KEY_TIERS) {
            for (int code : tier) {
                InputConstants.Key candidate = InputConstants.Type.KEYBOARD.getOrCreate(code);
                if (isKeyCompletelyFree(candidate, mapping, allMappings, alsoExclude)) {
                    return candidate;
                }
            }
        }
        // UNKNOWN means the keybind is left unbound.
        return InputConstants.UNKNOWN;
    }

    /**
     * A key is free if it isn't excluded, no other bound keybind uses it as its
     * key or modifier, and this keybind's modifier doesn't match another bound
     * keybind's key.
     */
    private static boolean isKeyCompletelyFree(InputConstants.Key candidate, KeyMapping mapping,
                                               KeyMapping[] allMappings, Set<InputConstants.Key> alsoExclude) {
        if (alsoExclude.contains(candidate)) {
            return false;
        }
        for (KeyMapping other : allMappings) {
            if (other == mapping || other.isUnbound()) {
                continue;
            }
            // Three ways to collide: the other keybind's key, the other keybind's modifier, or
            // this keybind's own modifier landing on the other keybind's key.
            if (other.getKey().equals(candidate)
                    || other.getKeyModifier().matches(candidate)
                    || mapping.getKeyModifier().matches(other.getKey())) {
                return false;
            }
        }
        return true;
    }
}
