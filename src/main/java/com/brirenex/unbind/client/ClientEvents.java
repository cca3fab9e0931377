package com.brirenex.unbind.client;

import com.brirenex.unbind.UnbindMod;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(modid = "unbind", value = Dist.CLIENT)
public final class ClientEvents {
    private ClientEvents() {}

    /**
     * Stays empty until setup finishes, so the tick handler does nothing before then.
     */
    private static List<KeybindConflictResolver.RebindRecord> pendingChanges = List.of();
    private static boolean notificationShown = false;

    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        // Setup events can run off the main thread, so the resolver is queued to run on the main
        // thread, where it may touch client options.
        event.enqueueWork(() -> {
            pendingChanges = KeybindConflictResolver.resolveConflicts(Minecraft.getInstance());
            if (!pendingChanges.isEmpty()) {
                UnbindMod.LOGGER.info("Unbind resolved {} keybind conflict(s)", pendingChanges.size());
            }
        });
    }

    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Post event) {
        if (!notificationShown && !pendingChanges.isEmpty()) {
            if (Minecraft.getInstance().gui.screen() instanceof final TitleScreen titleScreen) {
                // Set before opening the screen, so the summary appears at most once per session
                // even when the title screen comes back.
                notificationShown = true;
                final Minecraft minecraft = Minecraft.getInstance();
                final int originalGuiScale = minecraft.options.guiScale().get();
                minecraft.gui.setScreen(new KeybindChangesScreen(titleScreen, pendingChanges, originalGuiScale));
            }
        }
    }

    @SubscribeEvent
    public static void onScreenInit(final ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof final KeyBindsScreen keyBindsScreen)) {
            return;
        }

        // A 100-wide button at x = width - 106 leaves a 6-pixel right margin; width 427 gives x
        // 321 to 421.
        event.addListener(Button.builder(
                Component.translatable("unbind.bulk_unbind.open"),
                button -> Minecraft.getInstance().gui.setScreen(new BulkUnbindScreen(keyBindsScreen))
        ).bounds(keyBindsScreen.width - 106, 6, 100, 20).build());
    }
}
