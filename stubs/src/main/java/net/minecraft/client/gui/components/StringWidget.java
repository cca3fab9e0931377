// Stand-in for the game's StringWidget: one line of text, as wide as the text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {

    private final Font font;

    public StringWidget(Component message, Font font) {
        super(0, 0, font.width(message.getString()), font.lineHeight, message);
        this.font = font;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        graphics.text(font, getMessage(), x, y, 0xFFFFFFFF, true);
    }
}
