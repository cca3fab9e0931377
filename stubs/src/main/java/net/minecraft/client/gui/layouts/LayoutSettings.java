// Stand-in for the game's LayoutSettings: how a layout aligns one child.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {

    boolean centredHorizontally;

    public LayoutSettings alignHorizontallyCenter() {
        centredHorizontally = true;
        return this;
    }
}
