package com.brirenex.unbind.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.KeyMapping;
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
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * The "review before applying" screen shown once on the title screen after a client load
 * where conflicts were resolved. Each row shows the keybind that moved with its new key
 * and the keybind it conflicted with, using a plain button + click-to-listen approach per
 * row.
 * <p>
 * Picking a replacement key here only stages that choice; it is handed to
 * {@link KeybindConflictResolver#applySelection} on "Apply", while "Skip" reverts
 * the changes to their original keys.
 * <p>
 * While this screen is up, Minecraft's GUI scale is temporarily overridden so the virtual
 * screen width stays near a fixed value regardless of window size, keeping the rows at the
 * layout they were designed for. The original value is restored the moment the screen
 * closes, for either button.
 */
public class KeybindChangesScreen extends Screen {

    private static final Component TITLE = Component.translatable("unbind.screen.title");
    private static final Component SUBTITLE = Component.translatable("unbind.screen.subtitle");

    /**
     * describeKey treats keypad codes as one contiguous range, from KEY_KP_0 through KEY_KP_EQUAL
     * inclusive.
     */
    private static final int NUMPAD_RANGE_START = InputConstants.KEY_KP_0;
    private static final int NUMPAD_RANGE_END = InputConstants.KEY_KP_EQUAL;

    private final Screen parent;
    private final List<KeybindConflictResolver.RebindRecord> changes;
    /** The user's real gui-scale, captured before this screen opened and restored the moment it closes, for either button. */
    private final int originalGuiScale;
    private HeaderAndFooterLayout layout;
    private ChangeList list;
    private MultiLineTextWidget subtitle;
    /** Set once either button starts closing the screen, so {@link #repositionElements} no longer overrides the just-restored scale. */
    private boolean restoringScale;

    /**
     * The row currently waiting for a key to be pressed, or null when idle. The
     * press is captured in {@link #mouseClicked} or {@link #keyPressed} before the
     * normal screen widget dispatch ever sees it (firing the row's button again
     * would just start listening again instead of finishing).
     */
    ChangeList.ChangeEntry listeningEntry;

    /** The virtual screen width the gui-scale override aims for. */
    private static final int TARGET_VIRTUAL_WIDTH = 860;

    public KeybindChangesScreen(Screen parent, List<KeybindConflictResolver.RebindRecord> changes, int originalGuiScale) {
        super(TITLE);
        this.parent = parent;
        this.changes = changes;
        this.originalGuiScale = originalGuiScale;
    }

    @Override
    protected void init() {
        // Header height 50 holds the title and subtitle; footer height 76 holds the Apply and Skip
        // row.
        HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this, 50, 76);

        LinearLayout header = layout.addToHeader(LinearLayout.vertical().spacing(4));
        header.addChild(new StringWidget(title, font), LayoutSettings::alignHorizontallyCenter);
        this.subtitle = header.addChild(new MultiLineTextWidget(SUBTITLE, font).setMaxWidth(width - 40).setCentered(true));

        this.layout = layout;
        // Must follow the layout assignment: ChangeList reads header and content heights from
        // screen.layout.
        this.list = layout.addToContents(new ChangeList(minecraft, this));

        LinearLayout footer = layout.addToFooter(LinearLayout.vertical().spacing(4));
        LinearLayout buttonRow = footer.addChild(LinearLayout.horizontal().spacing(8), LayoutSettings::alignHorizontallyCenter);
        buttonRow.addChild(Button.builder(Component.translatable("unbind.screen.apply"), button -> applyAndClose()).width(200).build());
        buttonRow.addChild(Button.builder(Component.translatable("unbind.screen.skip"), button -> skip()).width(200).build());

        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    private void applyAndClose() {
        // Keyed by record identity, so each row keeps its own entry even if two records compare
        // equal.
        Map<KeybindConflictResolver.RebindRecord, InputConstants.Key> selectedKeys = new IdentityHashMap<>();
        // Every row contributes, companion rows and untouched rows included; a row cleared with
        // Escape contributes UNKNOWN.
        for (ChangeList.ChangeEntry entry : list.children()) {
            selectedKeys.put(entry.record, entry.selectedKeyValue);
        }
        // Restored before applying and switching screens, so the parent is laid out at the user's
        // own scale and the override is not picked again.
        restoreGuiScale();
        KeybindConflictResolver.applySelection(minecraft, changes, selectedKeys);
        minecraft.gui.setScreen(parent);
    }

    private void skip() {
        // Same order as Apply: restore the scale first, then revert and return to the parent.
        restoreGuiScale();
        KeybindConflictResolver.revertToOriginal(minecraft, changes);
        minecraft.gui.setScreen(parent);
    }

    private void restoreGuiScale() {
        // Set before changing the scale: a resize triggered by the change runs repositionElements,
        // which must then leave the restored value alone.
        restoringScale = true;
        minecraft.options.guiScale().set(originalGuiScale);
    }

    @Override
    protected void repositionElements() {
        // While this screen is shown, pick the gui-scale that keeps the virtual width
        // near TARGET_VIRTUAL_WIDTH. If the scale has to change, stop here without
        // arranging the layout for the old scale.
        if (!restoringScale) {
            int physicalWidth = minecraft.getWindow().getWidth();
            // At least 1; e.g. a 1920 px window gives 1920 / 860 = 2, a virtual width of 960, and
            // 800 px gives 1.
            int idealScale = Math.max(1, physicalWidth / TARGET_VIRTUAL_WIDTH);
            if (idealScale != minecraft.options.guiScale().get()) {
                minecraft.options.guiScale().set(idealScale);
                return;
            }
        }
        // init wrapped the subtitle at the width before the scale change.
        subtitle.setMaxWidth(width - 40);
        layout.arrangeElements();
        if (list != null) {
            // Row width is updated before updateSize, so the list is laid out with width - 40
            // rows.
            list.updateRowWidth(width);
            list.updateSize(width, layout);
        }
    }

    @Override
    public void onClose() {
        // Escape and any other close path count as Skip: changes are reverted and the scale
        // restored.
        skip();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent mouseButtonEvent, boolean doubleClick) {
        // While a row is listening, the next mouse button anywhere becomes its key instead of
        // activating the widget under the cursor.
        if (listeningEntry != null) {
            listeningEntry.applyCapturedKey(InputConstants.Type.MOUSE.getOrCreate(mouseButtonEvent.button()));
            return true;
        }
        return super.mouseClicked(mouseButtonEvent, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Any key, not only those widgets would handle, is captured while a row listens.
        if (listeningEntry != null) {
            // Escape leaves the keybind unbound (UNKNOWN) rather than binding the Escape
            // key itself.
            InputConstants.Key captured = event.isEscape() ? InputConstants.UNKNOWN : InputConstants.getKey(event);
            listeningEntry.applyCapturedKey(captured);
            return true;
        }
        return super.keyPressed(event);
    }

    // Keyboard keys in the keypad range get the numpad label around their display name.
    private static Component describeKey(InputConstants.Key key) {
        // Keyboard only: a mouse button whose value falls in this numeric range keeps its plain
        // name.
        if (key.getType() == InputConstants.Type.KEYBOARD
                && key.getValue() >= NUMPAD_RANGE_START && key.getValue() <= NUMPAD_RANGE_END) {
            return Component.translatable("unbind.screen.numpad_key", key.getDisplayName());
        }
        return key.getDisplayName();
    }

    /** The keybind's name together with its category label. */
    private static Component categorizedName(KeyMapping keyMapping) {
        return Component.translatable("unbind.screen.entry.categorized_name", keyMapping.getCategory().label(), Component.translatable(keyMapping.getName()));
    }

    /** The list of resolved changes, one row per rebind record. */
    private static class ChangeList extends ContainerObjectSelectionList<ChangeList.ChangeEntry> {

        /** Kept in sync with the screen width by {@link KeybindChangesScreen#repositionElements}; rows place their content via {@code getX()}/{@code getWidth()}, so the new value takes effect without rebuilding the rows. */
        private int rowWidth;

        ChangeList(Minecraft minecraft, KeybindChangesScreen screen) {
            // Full screen width and the layout's content height below the header; each row is 24
            // tall.
            super(minecraft, screen.width, screen.layout.getContentHeight(), screen.layout.getHeaderHeight(), 24);
            this.rowWidth = screen.width - 40;
            for (KeybindConflictResolver.RebindRecord record : screen.changes) {
                addEntry(new ChangeEntry(minecraft, record, screen));
            }
        }

        void updateRowWidth(int screenWidth) {
            rowWidth = screenWidth - 40;
        }

        @Override
        public int getRowWidth() {
            return rowWidth;
        }

        /** One keybind's rebind: a button showing the chosen key (click to capture a new one) and, unless it is a companion row, a "Suggest" button, followed by the keybind's name and a description line. */
        static class ChangeEntry extends ContainerObjectSelectionList.Entry<ChangeEntry> {

            private static final int BUTTON_WIDTH = 100;
            private static final int SUGGEST_BUTTON_WIDTH = 110;
            private static final int BUTTON_HEIGHT = 18;
            private static final int BUTTON_GAP = 4;
            /** Start of the text, to the right of both buttons. */
            private static final int TEXT_LEFT_OFFSET = BUTTON_WIDTH + SUGGEST_BUTTON_WIDTH + BUTTON_GAP + 8;

            private final Minecraft minecraft;
            private final KeybindChangesScreen screen;
            private final KeybindConflictResolver.RebindRecord record;
            private final Button rebindButton;
            private final Button suggestButton;
            private final Component name;
            private final Component detail;
            /** The key currently staged for this rebind - what the button shows and what Apply will use; changed by the key capture or the Suggest button. */
            private InputConstants.Key selectedKeyValue;

            ChangeEntry(Minecraft minecraft, KeybindConflictResolver.RebindRecord record, KeybindChangesScreen screen) {
                this.minecraft = minecraft;
                this.screen = screen;
                this.record = record;
                // Starts at the resolver's proposed key, so Apply without edits passes newKey for
                // every row.
                this.selectedKeyValue = record.newKey();
                this.name = categorizedName(record.keyMapping());
                // Companion rows kept their key: they are listed because of the conflict,
                // but were not moved, so no Suggest button is offered for them.
                boolean isCompanionRow = record.oldKey().equals(record.newKey());
                MutableComponent detail = isCompanionRow
                        ? Component.translatable("unbind.screen.entry.detail_no_move",
                                describeKey(record.oldKey()), categorizedName(record.conflictedWith()))
                        : Component.translatable("unbind.screen.entry.detail",
                                describeKey(record.oldKey()),
                                describeKey(record.newKey()),
                                categorizedName(record.conflictedWith()));
                // Companion rows bound to a mouse button get an extra hint line.
                if (isCompanionRow && record.oldKey().getType() == InputConstants.Type.MOUSE) {
                    detail.append(Component.translatable("unbind.screen.entry.mouse_hint"));
                }
                this.detail = detail;

                this.rebindButton = Button.builder(describeKey(selectedKeyValue), button -> startListening())
                        .bounds(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT)
                        .build();
                // Asks the resolver for a free key, excluding keys already picked by the
                // other rows. Absent on companion rows.
                this.suggestButton = isCompanionRow ? null : Button.builder(
                                Component.translatable("unbind.screen.action.suggest_key"), button -> suggestFreeKey())
                        .bounds(0, 0, SUGGEST_BUTTON_WIDTH, BUTTON_HEIGHT)
                        .build();
            }

            private void suggestFreeKey() {
                Set<InputConstants.Key> alreadyChosen = new HashSet<>();
                // Excludes other rows' staged keys; unbound (UNKNOWN) rows add nothing, and this
                // row's own key is not excluded.
                for (ChangeEntry otherEntry : screen.list.children()) {
                    if (otherEntry != this && !otherEntry.selectedKeyValue.equals(InputConstants.UNKNOWN)) {
                        alreadyChosen.add(otherEntry.selectedKeyValue);
                    }
                }
                // Routed through applyCapturedKey so listening is cleared and the button label
                // refreshed.
                applyCapturedKey(KeybindConflictResolver.suggestFreeKey(record.keyMapping(), minecraft, alreadyChosen));
            }

            private void startListening() {
                // From now on the screen routes the next key press or click to this row.
                screen.listeningEntry = this;
                rebindButton.setMessage(Component.translatable("unbind.screen.action.press_key"));
            }

            private void applyCapturedKey(InputConstants.Key captured) {
                this.selectedKeyValue = captured;
                // Input goes back to normal widget handling.
                screen.listeningEntry = null;
                rebindButton.setMessage(describeKey(selectedKeyValue));
            }

            @Override
            public void extractContent(GuiGraphicsExtractor graphicsExtractor, int mouseX, int mouseY, boolean isHovered, float a) {
                int left = getX();
                int top = getY();
                int width = getWidth();
                int height = getHeight();

                // Buttons start at the row's left, vertically centred; Suggest follows a 4 px gap,
                // at left + 104.
                rebindButton.setX(left);
                rebindButton.setY(top + height / 2 - BUTTON_HEIGHT / 2);
                rebindButton.extractRenderState(graphicsExtractor, mouseX, mouseY, a);

                if (suggestButton != null) {
                    suggestButton.setX(left + BUTTON_WIDTH + BUTTON_GAP);
                    suggestButton.setY(top + height / 2 - BUTTON_HEIGHT / 2);
                    suggestButton.extractRenderState(graphicsExtractor, mouseX, mouseY, a);
                }

                // Clip the text at the row edge so a too-long line is cut off there.
                int textLeft = left + TEXT_LEFT_OFFSET;
                graphicsExtractor.enableScissor(left, top, left + width, top + height);
                // Name at top + 2 and the detail 10 px lower, in grey (ARGB 0xFFA0A0A0).
                graphicsExtractor.text(minecraft.font, name, textLeft, top + 2, 0xFFFFFFFF, false);
                graphicsExtractor.text(minecraft.font, detail, textLeft, top + 12, 0xFFA0A0A0, false);
                graphicsExtractor.disableScissor();
            }

            @Override
            public List<? extends GuiEventListener> children() {
                // Only the buttons take input and narration; companion rows expose just the rebind
                // button.
                return suggestButton == null ? List.of(rebindButton) : List.of(rebindButton, suggestButton);
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                return suggestButton == null ? List.of(rebindButton) : List.of(rebindButton, suggestButton);
            }
        }
    }
}
