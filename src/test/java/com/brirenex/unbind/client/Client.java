/*
 * Wraps a started client for the tests. Construction loads it through ClientModLoader.begin at 854
 * by 480 and runs one step. Each click or key press sends one event and then steps, so the frame
 * field shows what was drawn after that tick. Lookups read that frame for buttons and texts, or
 * read the options for keybinds, and they call fail when nothing matches, so a test stops at the
 * missing item.
 */
package com.brirenex.unbind.client;

import static org.junit.jupiter.api.Assertions.fail;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.GuiGraphicsExtractor.ButtonBox;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.loading.ClientModLoader;

/** Starts the client with Unbind on the stand-in host and plays the player: clicks, keys, and what the screen shows. */
final class Client {

    final Path gameDir;
    final Minecraft minecraft;
    GuiGraphicsExtractor frame;

    private Client(Path gameDir, Consumer<RegisterKeyMappingsEvent> otherMods) throws Exception {
        this.gameDir = gameDir;
        this.minecraft = ClientModLoader.begin(gameDir, 854, 480, otherMods);
        step();
    }

    static Client start(Path gameDir, Consumer<RegisterKeyMappingsEvent> otherMods) throws Exception {
        return new Client(gameDir, otherMods);
    }

    static Client startWithDemo(Path gameDir) throws Exception {
        return start(gameDir, TestKeyMappings::register);
    }

    /** Writes the config before a start, protecting the given entries. */
    static void protect(Path gameDir, String... entries) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // This overwrites any config already there. Each entry is quoted and the entries are
        // comma-joined, so protect(dir, "a", "b") writes protectedKeybinds = ["a", "b"].
        Files.writeString(gameDir.resolve("config/unbind-client.toml"),
                "[unbind]\nprotectedKeybinds = [\"" + String.join("\", \"", entries) + "\"]\n");
    }

    void step() {
        minecraft.tick();
        frame = minecraft.extractFrame();
    }

    String screen() {
        return minecraft.gui.screen().getClass().getSimpleName();
    }

    List<ButtonBox> buttons(String label) {
        return frame.buttons.stream().filter(button -> button.label().equals(label)).toList();
    }

    void click(ButtonBox button, int mouseButton) {
        // Aims one pixel right of and below the box's top-left corner, inside the button.
        minecraft.mouseClicked(button.x() + 1, button.y() + 1, mouseButton);
        step();
    }

    void click(String label) {
        List<ButtonBox> found = buttons(label);
        if (found.isEmpty()) {
            fail("no button " + label + " on " + screen() + ": " + frame.buttons);
        }
        click(found.get(0), 0);
    }

    void key(int code) {
        minecraft.keyPressed(code);
        step();
    }

    boolean shows(String text) {
        return frame.texts.stream().anyMatch(drawn -> drawn.text().equals(text));
    }

    /** The buttons of the list row whose name reads {@code rowName}, left to right, scrolling to it first. */
    List<ButtonBox> row(String rowName) {
        // A large positive scroll first brings the list to one end. Each -1 notch then moves it a
        // step, giving the row up to 60 frames in which to be drawn.
        minecraft.mouseScrolled(400, 200, 1000);
        for (int scrolls = 0; scrolls < 60; scrolls++) {
            step();
            for (GuiGraphicsExtractor.Text text : frame.texts) {
                if (text.text().equals(rowName)) {
                    // A button joins the row when its y plus 9 is within 12 of the text's y plus
                    // 4. For a text at y 100, that keeps buttons with y from 84 to 106. Sorting by
                    // x makes get(0) the leftmost button.
                    return frame.buttons.stream().filter(button -> Math.abs(button.y() + 9 - (text.y() + 4)) < 12)
                            .sorted(Comparator.comparingInt(ButtonBox::x)).toList();
                }
            }
            minecraft.mouseScrolled(400, 200, -1);
        }
        return fail("no row " + rowName + " on " + screen());
    }

    KeyMapping mapping(String name) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.getName().equals(name)) {
                return mapping;
            }
        }
        return fail("no keybind " + name);
    }

    String key(String name) {
        // Gives the name that options.txt stores, such as key.keyboard.w or key.keyboard.unknown.
        return mapping(name).getKey().getName();
    }

    String file(String path) throws Exception {
        return Files.readString(gameDir.resolve(path));
    }
}
