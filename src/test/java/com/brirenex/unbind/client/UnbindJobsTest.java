/*
 * Covers Unbind's jobs one per test, mostly by starting a client with the demo keybinds in a fresh
 * temporary game directory and driving it with clicks and key presses. The checks read key names,
 * the current screen's class name, drawn texts, and the contents of options.txt and
 * config/unbind-client.toml. At startup the demo clashes lead to KeybindChangesScreen, whose rows
 * are found by their shown name. Apply, Skip and Escape leave that screen for the title screen,
 * and a second start in the same directory checks what persisted. Five tests go past that screen
 * to the key binds screen and from there to the bulk unbind screen.
 */
package com.brirenex.unbind.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor.ButtonBox;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test a job of Unbind, each through the client as a player drives it. */
class UnbindJobsTest {

    @TempDir
    Path gameDir;

    @Test
    void loadingWritesTheClientConfigWithItsComment() throws Exception {
        // Startup alone writes the config. No protect call comes first, so the protected list is
        // expected to be empty.
        String config = Client.startWithDemo(gameDir).file("config/unbind-client.toml");
        assertTrue(config.contains("[unbind]"), config);
        assertTrue(config.contains("#Keybinds that Unbind should never touch"), config);
        assertTrue(config.contains("protectedKeybinds = []"), config);
    }

    @Test
    void setupUnbindsTheLosersAndListsThemWithTheirPartners() throws Exception {
        Client client = Client.startWithDemo(gameDir);
        assertEquals("key.keyboard.w", client.key("key.forward"));
        // The vanilla key.forward keeps W, so the demo keybind on W is the one unbound.
        assertEquals("key.keyboard.unknown", client.key("key.unbinddemo.forward_clash"));
        assertEquals("key.keyboard.f6", client.key("key.unbinddemo.alpha_one"));
        assertEquals("key.keyboard.unknown", client.key("key.unbinddemo.alpha_two"));
        assertEquals("key.keyboard.n", client.key("key.unbinddemo.open_settings_menu"));
        // Of the two demo menu keybinds on one key, open_settings_menu keeps N.
        assertEquals("key.keyboard.unknown", client.key("key.unbinddemo.toggle_display_menu"));
        // A test keybind's partner is unbound with it.
        assertEquals("key.keyboard.unknown", client.key("key.unbinddemo.debug_test_probe"));
        assertEquals("key.keyboard.unknown", client.key("key.unbinddemo.debug_test_overlay"));
        // options.txt stores each keybind as key_ plus its id, a colon and its key name. The
        // unbinding is therefore on disk before any button is pressed.
        assertTrue(client.file("options.txt").contains("key_key.unbinddemo.alpha_two:key.keyboard.unknown"));

        // row scrolls until the row is drawn, which puts its explanation text into the frame that
        // shows then searches.
        client.row("Unbind Demo: Alpha One");
        assertTrue(client.shows("Kept F6. Clashed with Unbind Demo: Alpha Two"));
        client.row("Unbind Demo: Forward Clash");
        assertTrue(client.shows("Was W, now Unknown. Clashed with key.categories.movement: key.forward"));
    }

    @Test
    void changesScreenOpensOnceAtItsOwnScaleAndGivesTheScaleBack() throws Exception {
        Client client = Client.startWithDemo(gameDir);
        assertEquals("KeybindChangesScreen", client.screen());
        // The changes screen is laid out at scale 1, so it is as wide as the 854-pixel window.
        assertEquals(854, client.minecraft.gui.screen().width);
        client.click("Apply");
        assertEquals("TitleScreen", client.screen());
        // Apply leaves the option at 0, meaning auto. With a window of 854 by 480, auto stops at
        // scale 2, since 854/2 = 427 and 480/2 = 240 still meet 320 by 240 while 854/3 = 284 does
        // not. The title screen is therefore 427 wide.
        assertEquals(0, client.minecraft.options.guiScale().get());
        assertEquals(427, client.minecraft.gui.screen().width);
        // Opening a new title screen and ticking again must not bring the changes screen back: it
        // opens once per start.
        client.minecraft.gui.setScreen(new TitleScreen());
        client.step();
        assertEquals("TitleScreen", client.screen());
    }

    @Test
    void aRowTakesThePressedKeyAMouseButtonOrEscape() throws Exception {
        Client client = Client.startWithDemo(gameDir);
        // get(0) is a row's key button. Clicking it makes the row wait for input, shown as the
        // label > Press a key <.
        client.click(client.row("Unbind Demo: Alpha Two").get(0), 0);
        assertEquals(1, client.buttons("> Press a key <").size());
        // Code 325 is Keypad 5 (325 - 320).
        client.key(325);
        assertEquals("Keypad 5 (numpad)", client.row("Unbind Demo: Alpha Two").get(0).label());
        client.click(client.row("Unbind Demo: Alpha Two").get(0), 0);
        // While the row waits, a click on Apply with mouse button 3 is taken as the row's new key
        // and doesn't apply. Mouse names count from 1 past the three named buttons, so button 3
        // reads Mouse 4.
        client.click(client.buttons("Apply").get(0), 3);
        assertEquals("Mouse 4", client.row("Unbind Demo: Alpha Two").get(0).label());
        client.click(client.row("Unbind Demo: Alpha Two").get(0), 0);
        // Escape (256) clears the row's key to Unknown and leaves the screen open.
        client.key(256);
        assertEquals("Unknown", client.row("Unbind Demo: Alpha Two").get(0).label());
        assertEquals("KeybindChangesScreen", client.screen());
        // A kept partner has only its key button.
        assertEquals(List.of("F6"), client.row("Unbind Demo: Alpha One").stream().map(ButtonBox::label).toList());
    }

    @Test
    void suggestPairsKeypadKeysAndElseTakesTheFirstFreeKeyNoOtherRowStaged() throws Exception {
        Client client = Client.startWithDemo(gameDir);
        // Suggest is each row's second button, get(1). For Previous Page it picks Keypad 4.
        client.click(client.row("Unbind Demo: Previous Page").get(1), 0);
        assertEquals("Keypad 4 (numpad)", client.row("Unbind Demo: Previous Page").get(0).label());
        client.click(client.row("Unbind Demo: Alpha Two").get(1), 0);
        assertEquals("B", client.row("Unbind Demo: Alpha Two").get(0).label());
        client.click(client.row("Unbind Demo: Bravo Two").get(1), 0);
        // Alpha Two has already been staged on B, so Bravo Two skips B and gets I.
        assertEquals("I", client.row("Unbind Demo: Bravo Two").get(0).label());
    }

    @Test
    void applyWritesTheStagedKeysAndProtectsKeybindsThatStillClash() throws Exception {
        Client client = Client.startWithDemo(gameDir);
        client.click(client.row("Unbind Demo: Alpha Two").get(0), 0);
        // Code 295 is F6 (295 - 289), the key that Alpha One kept, so the pair still clashes after
        // Apply.
        client.key(295);
        client.click(client.row("Unbind Demo: Bravo Two").get(0), 0);
        // Code 66 is B, which no kept keybind holds.
        client.key(66);
        client.click("Apply");
        assertEquals("TitleScreen", client.screen());
        assertTrue(client.file("options.txt").contains("key_key.unbinddemo.alpha_two:key.keyboard.f6"));
        assertTrue(client.file("options.txt").contains("key_key.unbinddemo.bravo_two:key.keyboard.b"));
        // Both keybinds on F6 end up protected. Bravo Two on B clashes with nothing and stays out
        // of the list.
        assertTrue(client.file("config/unbind-client.toml").contains(
                "protectedKeybinds = [\"key.unbinddemo.alpha_one\",\"key.unbinddemo.alpha_two\"]"));

        // A second start in the same directory reads the new config and options, so it goes
        // straight to the title screen with F6 kept.
        Client second = Client.startWithDemo(gameDir);
        assertEquals("TitleScreen", second.screen());
        assertEquals("key.keyboard.f6", second.key("key.unbinddemo.alpha_two"));
    }

    @Test
    void skipAndEscapeGiveEveryKeyBackAndProtectIt() throws Exception {
        for (String way : List.of("skip", "escape")) {
            // Each way gets its own subdirectory, so the second run starts without the first run's
            // config.
            Path dir = gameDir.resolve(way);
            Client client = Client.startWithDemo(dir);
            if (way.equals("skip")) {
                client.click("Skip");
            } else {
                client.key(256);
            }
            assertEquals("TitleScreen", client.screen());
            assertEquals("key.keyboard.w", client.key("key.unbinddemo.forward_clash"));
            // The unbound test keybind gets its Keypad 5 back, not only the keybinds that lost to
            // vanilla.
            assertEquals("key.keyboard.keypad.5", client.key("key.unbinddemo.debug_test_overlay"));
            assertTrue(client.file("options.txt").contains("key_key.unbinddemo.alpha_two:key.keyboard.f6"));
            String config = client.file("config/unbind-client.toml");
            assertTrue(config.contains("\"key.unbinddemo.forward_clash\"") && config.contains("\"key.unbinddemo.alpha_one\""), config);
            // Vanilla's key.forward was never unbound, so it isn't added to the protected list.
            assertFalse(config.contains("\"key.forward\""), config);

            Client second = Client.startWithDemo(dir);
            assertEquals("TitleScreen", second.screen());
        }
    }

    /**
     * Skip clears the changes screen first. The key binds screen is then opened over the title
     * screen, with one step so that its buttons are in the frame.
     */
    private Client keyBindsScreen() throws Exception {
        Client client = Client.startWithDemo(gameDir);
        client.click("Skip");
        client.minecraft.gui.setScreen(new KeyBindsScreen(client.minecraft.gui.screen(), client.minecraft.options));
        client.step();
        return client;
    }

    @Test
    void theKeyBindsScreenHasOneBulkUnbindButtonThatOpensTheBulkScreen() throws Exception {
        Client client = keyBindsScreen();
        // A ButtonBox holds label, x, y, width and height, so this expects exactly one 100 by 20
        // button at 321, 6.
        assertEquals(List.of(new ButtonBox("Bulk Unbind...", 321, 6, 100, 20)), client.buttons("Bulk Unbind..."));
        client.click("Bulk Unbind...");
        assertEquals("BulkUnbindScreen", client.screen());
    }

    @Test
    void unbindEverythingReturnsToTheKeyBindsScreenShowingIt() throws Exception {
        Client client = keyBindsScreen();
        client.click("Bulk Unbind...");
        client.click("Unbind Everything");
        assertEquals("KeyBindsScreen", client.screen());
        for (KeyMapping mapping : client.minecraft.options.keyMappings) {
            assertTrue(mapping.isUnbound(), mapping.getName());
        }
        // The key binds screen draws each keybind as its id, a colon and its key label.
        assertTrue(client.shows("key.attack: Unknown"));
        assertTrue(client.file("options.txt").contains("key_key.attack:key.keyboard.unknown"));
    }

    @Test
    void unbindNonVanillaLeavesTheVanillaKeys() throws Exception {
        Client client = keyBindsScreen();
        client.click("Bulk Unbind...");
        client.click("Unbind Non-Vanilla");
        assertEquals("KeyBindsScreen", client.screen());
        assertEquals("key.keyboard.w", client.key("key.forward"));
        assertEquals("key.keyboard.1", client.key("key.hotbar.1"));
        assertEquals("key.keyboard.unknown", client.key("key.unbinddemo.alpha_one"));
        assertTrue(client.file("options.txt").contains("key_key.unbinddemo.alpha_one:key.keyboard.unknown"));
    }

    @Test
    void aCategoryRowUnbindsThatCategoryOnly() throws Exception {
        Client client = keyBindsScreen();
        client.click("Bulk Unbind...");
        client.click(client.row("key.categories.movement").get(0), 0);
        // A category row's first button unbinds that category and keeps the bulk screen open.
        // key.attack is outside movement, so it keeps the left mouse button.
        assertEquals("BulkUnbindScreen", client.screen());
        assertEquals("key.keyboard.unknown", client.key("key.forward"));
        assertEquals("key.mouse.left", client.key("key.attack"));
        client.click(client.row("Unbind Demo").get(0), 0);
        assertEquals("key.keyboard.unknown", client.key("key.unbinddemo.alpha_one"));
        assertTrue(client.file("options.txt").contains("key_key.unbinddemo.alpha_one:key.keyboard.unknown"));
    }

    @Test
    void doneAndEscapeGoBackToTheKeyBindsScreen() throws Exception {
        Client client = keyBindsScreen();
        client.click("Bulk Unbind...");
        // The creative category holds key.loadToolbarActivator, which then shows as Unknown on the
        // key binds screen.
        client.click(client.row("key.categories.creative").get(0), 0);
        client.click("Done");
        assertEquals("KeyBindsScreen", client.screen());
        assertTrue(client.shows("key.loadToolbarActivator: Unknown"));
        assertEquals(1, client.buttons("Bulk Unbind...").size());
        client.click("Bulk Unbind...");
        client.key(256);
        assertEquals("KeyBindsScreen", client.screen());
    }

    @Test
    void protectedKeybindsByIdOrShownNameInAnyCaseKeepTheirKeys() throws Exception {
        // One entry is the id in upper case and the other is the shown name in lower case. Both
        // are expected to match.
        Client.protect(gameDir, "KEY.UNBINDDEMO.ALPHA_TWO", "bravo two");
        Client client = Client.startWithDemo(gameDir);
        assertEquals("key.keyboard.f6", client.key("key.unbinddemo.alpha_two"));
        // The protected keybinds keep F6 and F7, so their unprotected partners are the ones
        // unbound.
        assertEquals("key.keyboard.unknown", client.key("key.unbinddemo.alpha_one"));
        assertEquals("key.keyboard.f7", client.key("key.unbinddemo.bravo_two"));
        assertEquals("key.keyboard.unknown", client.key("key.unbinddemo.bravo_one"));
    }

    @Test
    void theDemoKeybindsClashWithVanillaAndWithEachOther() {
        // No client is started here: the demo keybinds are registered into a bare event and read
        // back.
        RegisterKeyMappingsEvent event = new RegisterKeyMappingsEvent();
        TestKeyMappings.register(event);
        List<String> vanillaKeys = List.of("key.keyboard.w", "key.keyboard.left.shift", "key.keyboard.space",
                "key.keyboard.e", "key.keyboard.q");
        List<String> keys = new ArrayList<>();
        event.registered().forEach(mapping -> keys.add(mapping.getKey().getName()));
        assertEquals(28, keys.size());
        for (String key : keys) {
            // Every demo key is either one of the five vanilla keys listed or is held by at least
            // two demo keybinds, because its first and last positions in the list differ.
            assertTrue(vanillaKeys.contains(key) || keys.indexOf(key) != keys.lastIndexOf(key), key);
        }
        // Exactly 5 of the 28 demo keybinds sit on one of those vanilla keys.
        assertEquals(5, keys.stream().filter(vanillaKeys::contains).count());
    }

    @Test
    void theModernKeyBindingBridgeStaysInactiveWithoutItsLibrary() {
        // The bridge's library isn't on the test classpath.
        assertFalse(ModernKeyBindingBridge.isPresent());
        KeyMapping gui = new KeyMapping("gui", InputConstants.Type.KEYBOARD, 71, new KeyMapping.Category("Other"));
        KeyMapping inGame = new KeyMapping("in_game", InputConstants.Type.KEYBOARD, 71, new KeyMapping.Category("Other"));
        gui.setKeyConflictContext(KeyConflictContext.GUI);
        inGame.setKeyConflictContext(KeyConflictContext.IN_GAME);
        // Inert: it never claims that two keybinds can't clash.
        assertTrue(ModernKeyBindingBridge.contextsCanConflict(gui, inGame));
        assertTrue(ModernKeyBindingBridge.firesDuringGameplay(gui));
    }
}
