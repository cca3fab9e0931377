// Stand-in for the game's Options: the vanilla keybinds, every registered keybind, the gui scale, and
// options.txt, which keeps each keybind's key and modifier between runs.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.client.settings.KeyModifier;

/**
 * Only the keybinds are handled here; the game's Options also holds and saves many other settings.
 */
public class Options {

    private static final KeyMapping.Category MOVEMENT = new KeyMapping.Category("key.categories.movement");
    private static final KeyMapping.Category GAMEPLAY = new KeyMapping.Category("key.categories.gameplay");
    private static final KeyMapping.Category INVENTORY = new KeyMapping.Category("key.categories.inventory");
    private static final KeyMapping.Category MULTIPLAYER = new KeyMapping.Category("key.categories.multiplayer");
    private static final KeyMapping.Category MISC = new KeyMapping.Category("key.categories.misc");
    private static final KeyMapping.Category CREATIVE = new KeyMapping.Category("key.categories.creative");

    public final KeyMapping keyUp = keyboard("key.forward", 87, MOVEMENT);
    public final KeyMapping keyLeft = keyboard("key.left", 65, MOVEMENT);
    public final KeyMapping keyDown = keyboard("key.back", 83, MOVEMENT);
    public final KeyMapping keyRight = keyboard("key.right", 68, MOVEMENT);
    public final KeyMapping keyJump = keyboard("key.jump", 32, MOVEMENT);
    public final KeyMapping keyShift = keyboard("key.sneak", 340, MOVEMENT);
    public final KeyMapping keySprint = keyboard("key.sprint", 341, MOVEMENT);
    public final KeyMapping keyInventory = keyboard("key.inventory", 69, INVENTORY);
    public final KeyMapping keySwapOffhand = keyboard("key.swapOffhand", 70, INVENTORY);
    public final KeyMapping keyDrop = keyboard("key.drop", 81, INVENTORY);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, GAMEPLAY);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 0, GAMEPLAY);
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, 2, GAMEPLAY);
    public final KeyMapping keyChat = keyboard("key.chat", 84, MULTIPLAYER);
    public final KeyMapping keyPlayerList = keyboard("key.playerlist", 258, MULTIPLAYER);
    public final KeyMapping keyCommand = keyboard("key.command", 47, MULTIPLAYER);
    public final KeyMapping keySocialInteractions = keyboard("key.socialInteractions", 80, MULTIPLAYER);
    public final KeyMapping keyScreenshot = keyboard("key.screenshot", 291, MISC);
    public final KeyMapping keyTogglePerspective = keyboard("key.togglePerspective", 294, MISC);
    public final KeyMapping keySmoothCamera = keyboard("key.smoothCamera", -1, MISC);
    public final KeyMapping keyFullscreen = keyboard("key.fullscreen", 300, MISC);
    public final KeyMapping keySpectatorOutlines = keyboard("key.spectatorOutlines", -1, MISC);
    public final KeyMapping keyAdvancements = keyboard("key.advancements", 76, MISC);
    public final KeyMapping keySaveHotbarActivator = keyboard("key.saveToolbarActivator", 67, CREATIVE);
    public final KeyMapping keyLoadHotbarActivator = keyboard("key.loadToolbarActivator", 88, CREATIVE);
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    public KeyMapping[] keyMappings;

    /**
     * The gui scale stays in memory only; the game also writes it to options.txt and reads it
     * back.
     */
    private final OptionInstance<Integer> guiScale;
    private final Path file;

    public Options(Minecraft minecraft, Path gameDir, List<KeyMapping> registered) {
        for (int slot = 0; slot < 9; slot++) {
            keyHotbarSlots[slot] = keyboard("key.hotbar." + (slot + 1), 49 + slot, INVENTORY);
        }
        List<KeyMapping> all = new ArrayList<>(List.of(keyAttack, keyUse, keyUp, keyLeft, keyDown, keyRight, keyJump,
                keyShift, keySprint, keyDrop, keyInventory, keyChat, keyPlayerList, keyPickItem, keyCommand,
                keySocialInteractions, keyScreenshot, keyTogglePerspective, keySmoothCamera, keyFullscreen,
                keySpectatorOutlines, keySwapOffhand, keySaveHotbarActivator, keyLoadHotbarActivator, keyAdvancements));
        all.addAll(List.of(keyHotbarSlots));
        all.addAll(registered);
        keyMappings = all.toArray(new KeyMapping[0]);
        guiScale = new OptionInstance<>(0, scale -> minecraft.resizeDisplay());
        file = gameDir.resolve("options.txt");
        load();
    }

    private static KeyMapping keyboard(String name, int code, KeyMapping.Category category) {
        return new KeyMapping(name, InputConstants.Type.KEYBOARD, code, category);
    }

    public OptionInstance<Integer> guiScale() {
        return guiScale;
    }

    /** Each line "key_NAME:KEY" or "key_NAME:KEY:MODIFIER" gives that keybind its saved key back. */
    private void load() {
        if (!Files.exists(file)) {
            return;
        }
        try (Stream<String> lines = Files.lines(file)) {
            // Only lines that begin with key_ are read, and all others are skipped.
            lines.filter(line -> line.startsWith("key_")).map(line -> line.substring(4).split(":")).forEach(parts -> {
                for (KeyMapping mapping : keyMappings) {
                    if (mapping.getName().equals(parts[0]) && parts.length > 1) {
                        mapping.setKeyModifierAndCode(parts.length > 2 ? KeyModifier.valueOf(parts[2]) : KeyModifier.NONE,
                                InputConstants.getKey(parts[1]));
                    }
                }
            });
        } catch (IOException e) {
            // A failed read throws here, whereas the game logs the failed load and keeps its
            // defaults.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Only keybind lines are written, and they replace the whole file, so any other option lines
     * in it are lost.
     */
    public void save() {
        List<String> lines = new ArrayList<>();
        for (KeyMapping mapping : keyMappings) {
            lines.add("key_" + mapping.getName() + ":" + mapping.getKey().getName()
                    + (mapping.getKeyModifier() == KeyModifier.NONE ? "" : ":" + mapping.getKeyModifier()));
        }
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, lines);
        } catch (IOException e) {
            // A failed write throws here, whereas the game logs the failed save and carries on.
            throw new UncheckedIOException(e);
        }
    }
}
