// Stand-in for the game's KeyBindsScreen: every keybind, sorted, with its current key, in a scrolling
// list, and a Done button back to the screen it was opened from.
package net.minecraft.client.gui.screens.options.controls;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.HeaderAndFooterLayout;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class KeyBindsScreen extends Screen {

    private final Screen parent;
    private final Options options;

    public KeyBindsScreen(Screen parent, Options options) {
        super(Component.literal("Key Binds"));
        this.parent = parent;
        this.options = options;
    }

    @Override
    protected void init() {
        HeaderAndFooterLayout layout = new HeaderAndFooterLayout(this, 33, 33);
        layout.addToHeader(new StringWidget(title, font));
        KeyList list = layout.addToContents(new KeyList(minecraft, this));
        layout.addToFooter(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).width(200).build());
        layout.visitWidgets(this::addRenderableWidget);
        layout.arrangeElements();
        list.updateSize(width, layout);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    private static class KeyList extends ContainerObjectSelectionList<KeyList.Row> {

        KeyList(Minecraft minecraft, KeyBindsScreen screen) {
            super(minecraft, screen.width, screen.height - 66, 33, 20);
            KeyMapping[] sorted = screen.options.keyMappings.clone();
            Arrays.sort(sorted);
            for (KeyMapping mapping : sorted) {
                addEntry(new Row(minecraft, mapping));
            }
        }

        static class Row extends ContainerObjectSelectionList.Entry<Row> {

            private final Minecraft minecraft;
            private final KeyMapping mapping;

            Row(Minecraft minecraft, KeyMapping mapping) {
                this.minecraft = minecraft;
                this.mapping = mapping;
            }

            @Override
            public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean isHovered, float a) {
                graphics.text(minecraft.font, Component.literal(I18n.get(mapping.getName()) + ": "
                        + mapping.getKey().getDisplayName().getString()), getX(), getY() + 6, 0xFFFFFFFF, false);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                return List.of();
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                return List.of();
            }
        }
    }
}
