/*
 * Shows each category from KeybindPurger.listCategories as a row with its own Unbind button, under
 * a header with the title, a wrapped subtitle and two whole-set actions. init builds a header,
 * contents and footer layout, registers its widgets, then calls repositionElements to arrange the
 * layout and fit the list into the contents area. The summary buttons, Done and onClose all go
 * through returnToParent. A per-category unbind leaves this screen open.
 */
package com.brirenex.unbind.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.MultiLineTextWidget;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Bulk-unbind screen: opened from the vanilla key binds menu via the button added by
 * {@link ClientForgeEvents}. The header offers "unbind everything" and "unbind
 * non-vanilla" buttons, then the list has one row per category (see
 * {@link KeybindPurger#listCategories}), each with its own Unbind button, and a Done
 * button at the bottom returns to the parent screen.
 */
public class BulkUnbindScreen extends Screen {

    private static final Component TITLE = Component.translatable("unbind.bulk_unbind.title");
    private static final Component SUBTITLE = Component.translatable("unbind.bulk_unbind.subtitle");

    private final Screen parent;
    private HeaderAndFooterLayout layout;
    private CategoryList list;

    public BulkUnbindScreen(Screen parent) {
        super(TITLE);
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Header height 60 and footer height 33; the category list gets the contents area between
        // them.
        HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this, 60, 33);

        LinearLayout header = layout.addToHeader(LinearLayout.vertical().spacing(4));
        header.addChild(new StringWidget(title, font), LayoutSettings::alignHorizontallyCenter);
        header.addChild(new MultiLineTextWidget(SUBTITLE, font).setMaxWidth(width - 40).setCentered(true));

        // Summary actions: two one-shot buttons that unbind and immediately return to the
        // parent screen.
        LinearLayout summaryRow = header.addChild(LinearLayout.horizontal().spacing(8), LayoutSettings::alignHorizontallyCenter);
        summaryRow.addChild(Button.builder(Component.translatable("unbind.bulk_unbind.all"), button -> unbindAllAndReturn()).width(150).build());
        summaryRow.addChild(Button.builder(Component.translatable("unbind.bulk_unbind.non_vanilla"), button -> unbindNonVanillaAndReturn()).width(150).build());

        // Must be stored before the list is built, because the CategoryList constructor reads
        // screen.layout for its height and top offset.
        this.layout = layout;
        this.list = layout.addToContents(new CategoryList(minecraft, this));

        LinearLayout footer = layout.addToFooter(LinearLayout.horizontal());
        footer.addChild(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).width(200).build());

        // Registers every widget in the layout, the list included, so they render and take input.
        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    private void unbindAllAndReturn() {
        KeybindPurger.unbindAll(minecraft);
        returnToParent();
    }

    private void unbindNonVanillaAndReturn() {
        KeybindPurger.unbindNonVanilla(minecraft);
        returnToParent();
    }

    private void returnToParent() {
        // Re-lay out the parent menu so it shows the changed bindings, then switch back to it.
        parent.resize(parent.width, parent.height);
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void onClose() {
        // Done's handler calls this too, so every exit refreshes the parent first.
        returnToParent();
    }

    @Override
    protected void repositionElements() {
        layout.arrangeElements();
        // list stays null until init assigns it, and the guard skips resizing it until then.
        if (list != null) {
            list.updateSize(width, layout);
        }
    }

    private static class CategoryList extends ContainerObjectSelectionList<CategoryList.CategoryRow> {

        CategoryList(Minecraft minecraft, BulkUnbindScreen screen) {
            // Full screen width, starting below the header and as tall as the contents area, with
            // 24-pixel rows.
            super(minecraft, screen.width, screen.layout.getContentHeight(), screen.layout.getHeaderHeight(), 24);
            // Rows are added once, in the order listCategories returns them, and are not rebuilt
            // after an unbind.
            for (KeybindPurger.Category category : KeybindPurger.listCategories(minecraft)) {
                addEntry(new CategoryRow(minecraft, category));
            }
        }

        @Override
        public int getRowWidth() {
            // At most 400 wide, otherwise 20 pixels of margin on each side: width 300 gives 260,
            // width 854 gives 400.
            return Math.min(400, width - 40);
        }

        /** One row per category: the category name on the left, a per-category Unbind button on the right. */
        static class CategoryRow extends ContainerObjectSelectionList.Entry<CategoryRow> {

            private static final int BUTTON_WIDTH = 90;
            private static final int BUTTON_HEIGHT = 18;

            private final Minecraft minecraft;
            private final KeybindPurger.Category category;
            private final Component name;
            private final Button unbindButton;

            CategoryRow(Minecraft minecraft, KeybindPurger.Category category) {
                this.minecraft = minecraft;
                this.category = category;
                // Shown as literal text, not looked up as a translation key.
                this.name = Component.literal(category.displayName());
                this.unbindButton = Button.builder(Component.translatable("unbind.bulk_unbind.unbind"), button -> unbindThisCategory())
                        .bounds(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT)
                        .build();
            }

            private void unbindThisCategory() {
                // Only this category is affected, and the screen stays open so other categories
                // can be unbound in turn.
                KeybindPurger.unbindCategory(minecraft, category.category());
            }

            @Override
            public void extractContent(GuiGraphicsExtractor graphicsExtractor, int mouseX, int mouseY, boolean isHovered, float a) {
                int left = getX();
                int top = getY();
                int width = getWidth();
                int height = getHeight();

                // Pinned to the row's right edge and centered vertically: a row at top 100 with
                // height 24 puts the button at y 100 + 12 - 9 = 103.
                unbindButton.setX(left + width - BUTTON_WIDTH);
                unbindButton.setY(top + height / 2 - BUTTON_HEIGHT / 2);
                // Positions are set each frame, so a scrolled row carries its button along.
                unbindButton.extractRenderState(graphicsExtractor, mouseX, mouseY, a);

                // Centered the same way; with a 9-pixel line height the same row draws the name at
                // y 108, in opaque white.
                graphicsExtractor.text(minecraft.font, name, left, top + height / 2 - minecraft.font.lineHeight / 2, 0xFFFFFFFF, false);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                // Returning the button lets the list route clicks and focus to it; the name is not
                // interactive.
                return List.of(unbindButton);
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                return List.of(unbindButton);
            }
        }
    }
}
