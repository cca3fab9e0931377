// Stand-in for the game's Minecraft client: no world and no rendering; it holds the options, the open
// screen and the window, ticks, draws a frame into a record, and hands input to the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class Minecraft {

    private static Minecraft instance;

    public Options options;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    /** Forge's game bus, for this client. */
    public final EventBus forgeBus;
    private final Window window;
    private double mouseX;
    private double mouseY;

    public Minecraft(Window window, EventBus forgeBus) {
        this.window = window;
        this.forgeBus = forgeBus;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** A changed gui scale lays the open screen out again at its new size. */
    void resizeDisplay() {
        if (gui.screen() != null) {
            gui.screen().resize(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void tick() {
        forgeBus.post(new TickEvent.ClientTickEvent.Post());
    }

    public GuiGraphicsExtractor extractFrame() {
        GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
        gui.screen().extractRenderState(frame, (int) mouseX, (int) mouseY, 0);
        return frame;
    }

    public void mouseClicked(double x, double y, int button) {
        mouseX = x;
        mouseY = y;
        gui.screen().mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    public void mouseScrolled(double x, double y, double amount) {
        mouseX = x;
        mouseY = y;
        gui.screen().mouseScrolled(x, y, amount);
    }

    public void keyPressed(int key) {
        gui.screen().keyPressed(new KeyEvent(key, 0, 0));
    }
}
