/*
 * Starts the client with keybinds from a made-up other mod, choosing names, key codes and conflict
 * contexts per test. Each test then checks which keybinds kept their key at startup and which were
 * set to unknown, or what Suggest (a row's second button) picks. The register helper puts each
 * keybind in the Other category with the given context before handing it to the event.
 */
package com.brirenex.unbind.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that conflict resolution and Suggest rest on, with another mod's keybinds. */
class ConflictRulesTest {

    @TempDir
    Path gameDir;

    private static KeyMapping register(RegisterKeyMappingsEvent event, String name, int code, IKeyConflictContext context) {
        KeyMapping mapping = new KeyMapping(name, InputConstants.Type.KEYBOARD, code, new KeyMapping.Category("Other"));
        mapping.setKeyConflictContext(context);
        event.register(mapping);
        return mapping;
    }

    @Test
    void protectedThenPlainThenMenuThenTestKeybindsWin() throws Exception {
        // guarded_z is protected through the config file before the client starts, since the
        // config is read at load.
        Client.protect(gameDir, "key.o.guarded_z");
        Client client = Client.start(gameDir, event -> {
            register(event, "key.o.menu_x", 298, KeyConflictContext.UNIVERSAL);
            register(event, "key.o.plain_x", 298, KeyConflictContext.UNIVERSAL);
            register(event, "key.o.test_y", 299, KeyConflictContext.UNIVERSAL);
            register(event, "key.o.menu_y", 299, KeyConflictContext.UNIVERSAL);
            register(event, "key.o.plain_z", 301, KeyConflictContext.UNIVERSAL);
            register(event, "key.o.guarded_z", 301, KeyConflictContext.UNIVERSAL);
        });
        // Codes 298, 299 and 301 are F9, F10 and F12. On F9 the plain keybind beats the menu one,
        // on F10 the menu keybind beats the test one, and on F12 the protected one beats the plain
        // one. Each loser is registered before its winner, so registration order doesn't decide
        // the winner.
        assertEquals("key.keyboard.unknown", client.key("key.o.menu_x"));
        assertEquals("key.keyboard.f9", client.key("key.o.plain_x"));
        assertEquals("key.keyboard.unknown", client.key("key.o.test_y"));
        assertEquals("key.keyboard.f10", client.key("key.o.menu_y"));
        assertEquals("key.keyboard.unknown", client.key("key.o.plain_z"));
        assertEquals("key.keyboard.f12", client.key("key.o.guarded_z"));
    }

    @Test
    void conflictContextsDecideWhetherAVanillaKeyClashes() throws Exception {
        Client client = Client.start(gameDir, event -> {
            // Codes 87, 69 and 65 are the vanilla keys W, E and A.
            register(event, "key.o.gui_on_forward", 87, KeyConflictContext.GUI);
            register(event, "key.o.gui_on_inventory", 69, KeyConflictContext.GUI);
            register(event, "key.o.in_game_on_left", 65, KeyConflictContext.IN_GAME);
            register(event, "key.o.gui_on_f9", 298, KeyConflictContext.GUI);
            register(event, "key.o.in_game_on_f9", 298, KeyConflictContext.IN_GAME);
        });
        // Moving forward only acts in game, so a GUI keybind on W keeps it.
        assertEquals("key.keyboard.w", client.key("key.o.gui_on_forward"));
        // A GUI keybind on E is expected to lose, and so is an in-game keybind on A. Of the two
        // keybinds on F9 with different contexts, the in-game one keeps its key.
        assertEquals("key.keyboard.unknown", client.key("key.o.gui_on_inventory"));
        assertEquals("key.keyboard.unknown", client.key("key.o.in_game_on_left"));
        assertEquals("key.keyboard.f9", client.key("key.o.in_game_on_f9"));
    }

    @Test
    void aModifierOnAnotherKeybindsKeyClashesAndLeavesNoFreeKey() throws Exception {
        // Code 71 is G. The keybind is rebound to Shift plus G after registering.
        Client client = Client.start(gameDir, event -> register(event, "key.o.shift_g", 71, KeyConflictContext.UNIVERSAL)
                .setKeyModifierAndCode(KeyModifier.SHIFT, InputConstants.Type.KEYBOARD.getOrCreate(71)));
        // It is expected to be unbound at startup, even though no other keybind sits on G.
        assertEquals("key.keyboard.unknown", client.key("key.o.shift_g"));
        // Its Shift is Sneak's key, so every key it could take clashes.
        client.click(client.row("Other: key.o.shift_g").get(1), 0);
        // After Suggest, its key button still reads Unknown.
        assertEquals("Unknown", client.row("Other: key.o.shift_g").get(0).label());
    }

    @Test
    void prevIsAWholeWordAndAPreviousKeybindSitsBesideItsNextPartner() throws Exception {
        Client client = Client.start(gameDir, event -> {
            // prev is on W (87) and next on Keypad 9 (329, that is 320 + 9). prev_page shares W
            // with prev.
            register(event, "key.o.prev", 87, KeyConflictContext.UNIVERSAL);
            register(event, "key.o.next", 329, KeyConflictContext.UNIVERSAL);
            register(event, "key.o.prev_page", 87, KeyConflictContext.UNIVERSAL);
        });
        client.click(client.row("Other: key.o.prev").get(1), 0);
        // Suggest puts prev on Keypad 7, which sits two codes below next's Keypad 9 and in the
        // same numpad row.
        assertEquals("Keypad 7 (numpad)", client.row("Other: key.o.prev").get(0).label());
        client.click(client.row("Other: key.o.prev_page").get(1), 0);
        // prev_page gets no keypad key from Suggest, only B.
        assertEquals("B", client.row("Other: key.o.prev_page").get(0).label());
    }
}
