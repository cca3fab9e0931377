// Stand-in for the game's TitleScreen: only the game's name; there is no world to start.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {

    public TitleScreen() {
        super(Component.literal("Minecraft"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        graphics.text(font, title, (width - font.width(title.getString())) / 2, height / 4, 0xFFFFFFFF, true);
        super.extractRenderState(graphics, mouseX, mouseY, a);
    }
}
