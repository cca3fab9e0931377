// Stand-in for the game's ContainerObjectSelectionList: rows itemHeight tall from the list's top, each
// getRowWidth() wide and centred; only rows wholly inside the list are drawn or clicked, a click in a
// row goes to that row's children, and the mouse wheel scrolls it.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class ContainerObjectSelectionList<E extends ContainerObjectSelectionList.Entry<E>> extends AbstractWidget {

    protected final Minecraft minecraft;
    private final int itemHeight;
    private final List<E> entries = new ArrayList<>();
    private int scroll;

    protected ContainerObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    protected void addEntry(E entry) {
        entries.add(entry);
    }

    public List<E> children() {
        return entries;
    }

    public int getRowWidth() {
        return 220;
    }

    public void updateSize(int width, HeaderAndFooterLayout layout) {
        this.x = 0;
        this.width = width;
        this.height = layout.getContentHeight();
        this.y = layout.getHeaderHeight();
        scrollBy(0);
    }

    private boolean placeRow(int index) {
        int top = y + index * itemHeight - scroll;
        entries.get(index).setBounds(x + width / 2 - getRowWidth() / 2, top, getRowWidth(), itemHeight);
        // A row cut by the list's top or bottom edge is neither drawn nor clickable here, while
        // the game draws such a row clipped to the list.
        return top >= y && top + itemHeight <= y + height;
    }

    /**
     * Only the rows' own content is recorded, with no background or scrollbar as the game draws.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        for (int i = 0; i < entries.size(); i++) {
            if (placeRow(i)) {
                E entry = entries.get(i);
                entry.extractContent(graphics, mouseX, mouseY, entry.contains(mouseX, mouseY), a);
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!isMouseOver(event.x(), event.y())) {
            return false;
        }
        for (int i = 0; i < entries.size(); i++) {
            if (placeRow(i) && entries.get(i).contains(event.x(), event.y())) {
                for (GuiEventListener child : entries.get(i).children()) {
                    if (child.mouseClicked(event, doubleClick)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        scrollBy((int) (-amount * itemHeight));
        return true;
    }

    private void scrollBy(int pixels) {
        scroll = Math.max(0, Math.min(scroll + pixels, entries.size() * itemHeight - height));
    }

    public abstract static class Entry<E extends Entry<E>> {

        private int x;
        private int y;
        private int width;
        private int height;

        void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean isHovered, float a);

        public abstract List<? extends GuiEventListener> children();

        public abstract List<? extends NarratableEntry> narratables();
    }
}
