// Stand-in for the game's HeaderAndFooterLayout: a header band and a footer band whose contents are
// centred in them, and the contents between the two.
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

public class HeaderAndFooterLayout {

    private final Screen screen;
    private final int headerHeight;
    private final int footerHeight;
    private LayoutElement header;
    private LayoutElement contents;
    private LayoutElement footer;

    public HeaderAndFooterLayout(Screen screen, int headerHeight, int footerHeight) {
        this.screen = screen;
        this.headerHeight = headerHeight;
        this.footerHeight = footerHeight;
    }

    public <T extends LayoutElement> T addToHeader(T element) {
        // Each band holds one element here, and adding another replaces it, while the game's band
        // frames keep every element added.
        header = element;
        return element;
    }

    public <T extends LayoutElement> T addToContents(T element) {
        contents = element;
        return element;
    }

    public <T extends LayoutElement> T addToFooter(T element) {
        footer = element;
        return element;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getContentHeight() {
        return screen.height - headerHeight - footerHeight;
    }

    public void arrangeElements() {
        place(header, 0, headerHeight);
        place(contents, headerHeight, getContentHeight());
        place(footer, screen.height - footerHeight, footerHeight);
    }

    private void place(LayoutElement element, int top, int bandHeight) {
        if (element != null) {
            element.setX((screen.width - element.getWidth()) / 2);
            element.setY(top + Math.max(0, bandHeight - element.getHeight()) / 2);
        }
    }

    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        for (LayoutElement element : new LayoutElement[] {header, contents, footer}) {
            if (element != null) {
                element.visitWidgets(visitor);
            }
        }
    }
}
