// Stand-in for the game's GuiGraphicsExtractor: renders nothing; it records what one frame draws, each
// text with its position (clipped by the scissor) and each button with its bounds and label.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {

    public record Text(String text, int x, int y) {
    }

    public record ButtonBox(String label, int x, int y, int width, int height) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<ButtonBox> buttons = new ArrayList<>();
    private int[] scissor;

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        String shown = text.getString();
        if (scissor != null) {
            if (y < scissor[1] || y >= scissor[3]) {
                return;
            }
            shown = shown.substring(0, Math.max(0, Math.min(shown.length(), (scissor[2] - x) / font.width("x"))));
        }
        texts.add(new Text(shown, x, y));
    }

    public void button(AbstractWidget widget) {
        buttons.add(new ButtonBox(widget.getMessage().getString(), widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight()));
    }

    public void enableScissor(int left, int top, int right, int bottom) {
        scissor = new int[] {left, top, right, bottom};
    }

    public void disableScissor() {
        scissor = null;
    }
}
