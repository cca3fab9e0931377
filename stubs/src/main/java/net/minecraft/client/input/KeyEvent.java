// Stand-in for the game's KeyEvent: one key press.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {

    public boolean isEscape() {
        return key == 256;
    }
}
