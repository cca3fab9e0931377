// Stand-in for the game's Window: no real window, only its physical size and the gui scale taken from
// the options (0 = auto: the largest scale that leaves at least 320 x 240).
package com.mojang.blaze3d.platform;

import net.minecraft.client.Minecraft;

public class Window {

    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getGuiScale() {
        int wanted = Minecraft.getInstance().options.guiScale().get();
        int scale = 1;
        while (scale != wanted && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        return scale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / (double) getGuiScale());
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / (double) getGuiScale());
    }
}
