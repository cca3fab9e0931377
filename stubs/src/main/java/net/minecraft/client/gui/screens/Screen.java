// Stand-in for the game's Screen: a titled set of widgets at the gui-scaled size, built by init() (after
// which Forge's ScreenEvent.Init.Post is posted), drawn each frame, and given the mouse and keys.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;

public abstract class Screen {

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    /**
     * Only Init.Post is posted here, while Forge also posts ScreenEvent.Init.Pre before init()
     * runs.
     */
    private void rebuildWidgets() {
        children.clear();
        init();
        minecraft.forgeBus.post(new ScreenEvent.Init.Post(this, children::add));
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        repositionElements();
    }

    protected void repositionElements() {
        rebuildWidgets();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget child : List.copyOf(children)) {
            if (child.isMouseOver(event.x(), event.y()) && child.mouseClicked(event, doubleClick)) {
                return true;
            }
        }
        return false;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        for (AbstractWidget child : children) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, amount)) {
                return true;
            }
        }
        return false;
    }

    /** Escape closes the screen through onClose(). */
    public boolean keyPressed(KeyEvent event) {
        // Escape always closes here, while the game first asks shouldCloseOnEsc(), and Tab never
        // moves focus as it does in the game.
        if (event.isEscape()) {
            onClose();
            return true;
        }
        return false;
    }

    /** Nothing lies behind a screen here, so by default closing leaves it open. */
    public void onClose() {
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        for (AbstractWidget child : children) {
            child.extractRenderState(graphics, mouseX, mouseY, a);
        }
    }
}
