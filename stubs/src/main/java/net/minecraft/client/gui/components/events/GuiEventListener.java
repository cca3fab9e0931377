// Stand-in for the game's GuiEventListener: what takes mouse presses and the mouse wheel.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {

    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return false;
    }

    default boolean mouseScrolled(double x, double y, double amount) {
        return false;
    }

    default boolean isMouseOver(double x, double y) {
        return false;
    }
}
