// Stand-in for the game's LinearLayout: children in a column or a row, with spacing between them; placing
// the layout places its children.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.ToIntFunction;

import net.minecraft.client.gui.components.AbstractWidget;

public class LinearLayout implements LayoutElement {

    private final boolean vertical;
    private final List<LayoutElement> children = new ArrayList<>();
    private final List<LayoutSettings> settings = new ArrayList<>();
    private int spacing;
    private int x;
    private int y;

    private LinearLayout(boolean vertical) {
        this.vertical = vertical;
    }

    public static LinearLayout vertical() {
        return new LinearLayout(true);
    }

    public static LinearLayout horizontal() {
        return new LinearLayout(false);
    }

    public LinearLayout spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public <T extends LayoutElement> T addChild(T child) {
        return addChild(child, childSettings -> { });
    }

    public <T extends LayoutElement> T addChild(T child, Consumer<LayoutSettings> configure) {
        LayoutSettings childSettings = new LayoutSettings();
        configure.accept(childSettings);
        children.add(child);
        settings.add(childSettings);
        return child;
    }

    @Override
    public void setX(int x) {
        this.x = x;
        arrange();
    }

    @Override
    public void setY(int y) {
        this.y = y;
        arrange();
    }

    /**
     * Only horizontal centring in a column is honoured: in a row every child sits at the row's
     * top, whereas the game's layout applies each child's alignment settings.
     */
    private void arrange() {
        int position = vertical ? y : x;
        for (int i = 0; i < children.size(); i++) {
            LayoutElement child = children.get(i);
            if (vertical) {
                child.setX(settings.get(i).centredHorizontally ? x + (getWidth() - child.getWidth()) / 2 : x);
                child.setY(position);
                position += child.getHeight() + spacing;
            } else {
                child.setX(position);
                child.setY(y);
                position += child.getWidth() + spacing;
            }
        }
    }

    @Override
    public int getWidth() {
        return vertical ? children.stream().mapToInt(LayoutElement::getWidth).max().orElse(0) : length(LayoutElement::getWidth);
    }

    @Override
    public int getHeight() {
        return vertical ? length(LayoutElement::getHeight) : children.stream().mapToInt(LayoutElement::getHeight).max().orElse(0);
    }

    private int length(ToIntFunction<LayoutElement> size) {
        return children.stream().mapToInt(size).sum() + spacing * Math.max(0, children.size() - 1);
    }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) {
        children.forEach(child -> child.visitWidgets(visitor));
    }
}
