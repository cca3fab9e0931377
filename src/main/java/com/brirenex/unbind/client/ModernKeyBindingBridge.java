package com.brirenex.unbind.client;

import com.brirenex.unbind.UnbindMod;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.KeyMapping;

/**
 * Optional, soft-dependent bridge to the Modern KeyBinding API.
 *
 * <p>That library gives each keybind a conflict context describing where its keys
 * remain fireable. This bridge reads those contexts so conflict analysis can take them
 * into account.
 *
 * <p>Everything is reflective so the mod has no compile/runtime dependency on the library;
 * without it this whole class is inert.
 */
final class ModernKeyBindingBridge {

    private static final boolean PRESENT;

    private static final Method GET_CONFLICT_CONTEXT;
    private static final Method CONTEXT_CONFLICTS;
    private static final Object UNIVERSAL_CONTEXT;
    private static final Object IN_GAME_CONTEXT;

    static {
        // Results go into locals first because a static final can be assigned only once, and the
        // assignments below must also run after the catch.
        boolean present = false;
        Method getConflictContext = null;
        Method contextConflicts = null;
        Object universal = null;
        Object inGame = null;

        // Catching Throwable also covers linkage errors, such as a class loading but failing to
        // initialize.
        try {
            Class<?> iKeyBinding = Class.forName("committee.nova.mkb.api.IKeyBinding");
            Class<?> iKeyConflictContext = Class.forName("committee.nova.mkb.api.IKeyConflictContext");
            Class<?> keyConflictContext = Class.forName("committee.nova.mkb.keybinding.KeyConflictContext");

            getConflictContext = iKeyBinding.getMethod("getKeyConflictContext");
            contextConflicts = iKeyConflictContext.getMethod("conflicts", iKeyConflictContext);

            Field universalField = keyConflictContext.getField("UNIVERSAL");
            Field inGameField = keyConflictContext.getField("IN_GAME");
            // The null receiver reads static fields.
            universal = universalField.get(null);
            inGame = inGameField.get(null);

            // Reached only when every lookup above succeeded, so PRESENT is never true with a
            // missing handle.
            present = true;
        } catch (Throwable ignored) {
            // Library not installed (or its API shape differs): the bridge stays inactive.
        }

        PRESENT = present;
        GET_CONFLICT_CONTEXT = getConflictContext;
        CONTEXT_CONFLICTS = contextConflicts;
        UNIVERSAL_CONTEXT = universal;
        IN_GAME_CONTEXT = inGame;

        if (present) {
            UnbindMod.LOGGER.info("Modern KeyBinding detected - using its keybind conflict-context data.");
        }
    }

    private ModernKeyBindingBridge() {
    }

    static boolean isPresent() {
        return PRESENT;
    }

    /**
     * Returns whether two keybinds' declared conflict contexts overlap, i.e. whether they
     * could be pressed in the same situation and thus genuinely compete.
     *
     * <p>Conservative by design: when the library is absent, when either context cannot be
     * read, or when the two contexts overlap in <em>either</em> direction, this returns
     * {@code true}. It returns {@code false} only when the library positively declares the
     * two keybinds' contexts non-conflicting.
     */
    static boolean contextsCanConflict(KeyMapping first, KeyMapping second) {
        // Without the library the Method is null, so invoke throws NullPointerException and the
        // catch returns true.
        try {
            Object contextA = GET_CONFLICT_CONTEXT.invoke(first);
            Object contextB = GET_CONFLICT_CONTEXT.invoke(second);
            // Both directions are tested because the result of conflicts may depend on which
            // context is the receiver.
            boolean aConflictsB = (boolean) CONTEXT_CONFLICTS.invoke(contextA, contextB);
            boolean bConflictsA = (boolean) CONTEXT_CONFLICTS.invoke(contextB, contextA);
            return aConflictsB || bConflictsA;
        } catch (Throwable ignored) {
            // Any failure to read the contexts: never silently drop a check.
            return true;
        }
    }

    /** Whether a keybind's context is universal or in-game, i.e. fireable during gameplay. */
    static boolean firesDuringGameplay(KeyMapping mapping) {
        try {
            Object context = GET_CONFLICT_CONTEXT.invoke(mapping);
            // A null context throws here and falls through to true.
            return context.equals(UNIVERSAL_CONTEXT) || context.equals(IN_GAME_CONTEXT);
        } catch (Throwable ignored) {
            // Without context information there is no reason to suppress conflict analysis.
            return true;
        }
    }
}
