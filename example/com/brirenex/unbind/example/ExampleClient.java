/*
 * Starts a client through ClientModLoader.begin, with the game directory and window size read from
 * command-line options and the demo keybinds of TestKeyMappings registered at load. It then reads
 * standard input one line at a time and turns each line into a click, a scroll, a key press or the
 * opening of the key binds screen. Every line, even an unknown one, is followed by one tick and a
 * fresh frame, so its effect is settled before the next line is read. A frame is printed once at
 * start and after each show line, as the screen's class name and size followed by its drawn texts
 * and buttons.
 */
package com.brirenex.unbind.example;

import com.brirenex.unbind.client.TestKeyMappings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraftforge.client.loading.ClientModLoader;

/**
 * Example client: plays Forge's part on the stand-in host, with the demo keybinds of
 * {@link TestKeyMappings} registered as another installed mod's, then takes input lines
 * ({@code click X Y [BUTTON]}, {@code scroll X Y AMOUNT}, {@code key CODE}, {@code keybinds},
 * {@code show}, {@code quit}) until quit or the end of input; one tick and one frame follow each line.
 */
public final class ExampleClient {

    private ExampleClient() {
    }

    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        Path gameDir = Path.of(option(options, "--gameDir", "run"));
        Minecraft minecraft = ClientModLoader.begin(gameDir, Integer.parseInt(option(options, "--width", "854")),
                Integer.parseInt(option(options, "--height", "480")), TestKeyMappings::register);
        minecraft.tick();
        GuiGraphicsExtractor frame = minecraft.extractFrame();
        print(minecraft, frame);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // A blank line trims and splits to one empty word, so it falls into the empty case and
        // still gets a tick. Quit is matched after trimming, so surrounding spaces don't hide it.
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                // The mouse button defaults to 0 when no third number is given. Missing
                // coordinates throw ArrayIndexOutOfBoundsException and bad numbers throw
                // NumberFormatException, either of which ends main.
                case "click" -> minecraft.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        words.length > 3 ? Integer.parseInt(words[3]) : 0);
                case "scroll" -> minecraft.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]));
                case "key" -> minecraft.keyPressed(Integer.parseInt(words[1]));
                case "keybinds" -> minecraft.gui.setScreen(new KeyBindsScreen(minecraft.gui.screen(), minecraft.options));
                case "show", "" -> { }
                default -> System.out.println("unknown input: " + line);
            }
            minecraft.tick();
            frame = minecraft.extractFrame();
            if (words[0].equals("show")) {
                print(minecraft, frame);
            }
        }
    }

    /**
     * Takes the word after the first occurrence of name, or fallback when name is absent or is the
     * last argument. For example, --width 1024 gives 1024, while a trailing --width with nothing
     * after it gives 854.
     */
    private static String option(List<String> args, String name, String fallback) {
        int at = args.indexOf(name);
        return at >= 0 && at + 1 < args.size() ? args.get(at + 1) : fallback;
    }

    private static void print(Minecraft minecraft, GuiGraphicsExtractor frame) {
        System.out.println("screen " + minecraft.gui.screen().getClass().getSimpleName() + " "
                + minecraft.gui.screen().width + "x" + minecraft.gui.screen().height);
        frame.texts.forEach(text -> System.out.println("  text " + text.x() + "," + text.y() + " \"" + text.text() + "\""));
        frame.buttons.forEach(button -> System.out.println("  button " + button.x() + "," + button.y() + " "
                + button.width() + "x" + button.height() + " \"" + button.label() + "\""));
    }
}
