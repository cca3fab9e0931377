// Stand-in for the game's MultiLineTextWidget: text wrapped at word breaks to a maximum width, each line
// optionally centred.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class MultiLineTextWidget extends AbstractWidget {

    private final Font font;
    private final List<String> lines = new ArrayList<>();
    private boolean centered;

    public MultiLineTextWidget(Component message, Font font) {
        super(0, 0, 0, 0, message);
        this.font = font;
        setMaxWidth(Integer.MAX_VALUE);
    }

    public MultiLineTextWidget setMaxWidth(int maxWidth) {
        lines.clear();
        String line = "";
        for (String word : getMessage().getString().split(" ")) {
            // A single word wider than maxWidth stays whole on its line here, while the game's
            // wrapping breaks it.
            if (!line.isEmpty() && font.width(line + " " + word) > maxWidth) {
                lines.add(line);
                line = word;
            } else {
                line = line.isEmpty() ? word : line + " " + word;
            }
        }
        lines.add(line);
        width = lines.stream().mapToInt(font::width).max().orElse(0);
        height = lines.size() * font.lineHeight;
        return this;
    }

    public MultiLineTextWidget setCentered(boolean centered) {
        this.centered = centered;
        return this;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        for (int i = 0; i < lines.size(); i++) {
            int left = centered ? x + (width - font.width(lines.get(i))) / 2 : x;
            graphics.text(font, Component.literal(lines.get(i)), left, y + i * font.lineHeight, 0xFFFFFFFF, true);
        }
    }
}
