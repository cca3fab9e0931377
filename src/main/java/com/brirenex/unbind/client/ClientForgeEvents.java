package com.brirenex.unbind.client;

import com.brirenex.unbind.UnbindMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side Forge GAME-bus listeners: adds the "Bulk Unbind..." button onto the vanilla
 * key binds menu (see {@link #onScreenInit(ScreenEvent.Init.Post)}), and pops
 * {@link KeybindChangesScreen} the first time a title screen appears after client startup
 * if conflicts were resolved.
 */
@Mod.EventBusSubscriber(modid = UnbindMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {

    private ClientForgeEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        // Checked every tick until shown once; an empty pendingChanges means no conflicts were
        // resolved and nothing is shown.
        if (ClientModEvents.notificationShown || ClientModEvents.pendingChanges.isEmpty()) {
            return;
        }
        // Waits for a title screen so the changes screen opens over it and returns to it as its
        // parent.
        if (Minecraft.getInstance().gui.screen() instanceof TitleScreen titleScreen) {
            // Marked before opening, so coming back to the title screen later never opens it
            // again.
            ClientModEvents.notificationShown = true;
            // Capture the real gui-scale before KeybindChangesScreen starts overriding it.
            Minecraft minecraft = Minecraft.getInstance();
            int originalGuiScale = minecraft.options.guiScale().get();
            minecraft.gui.setScreen(new KeybindChangesScreen(titleScreen, ClientModEvents.pendingChanges, originalGuiScale));
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof KeyBindsScreen keyBindsScreen)) {
            return;
        }
        // Top-right corner: 100 wide at width - 106 leaves a 6 px margin, matching the 6 px from
        // the top.
        event.addListener(Button.builder(
                        Component.translatable("unbind.bulk_unbind.open"),
                        button -> Minecraft.getInstance().gui.setScreen(new BulkUnbindScreen(keyBindsScreen)))
                .bounds(keyBindsScreen.width - 106, 6, 100, 20)
                .build());
    }
}
