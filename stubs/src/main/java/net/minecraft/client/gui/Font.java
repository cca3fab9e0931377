// Stand-in for the game's Font: a fixed line height and 6 px a character.
package net.minecraft.client.gui;

public class Font {

    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
