/*
 * At client setup, queued work resolves keybind conflicts, stores the returned records in
 * pendingChanges and logs how many there were when there are any. ClientForgeEvents reads these
 * package-level statics on client ticks to open the changes screen on the title screen.
 */
package com.brirenex.unbind.client;

import com.brirenex.unbind.UnbindMod;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = UnbindMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {

    private ClientModEvents() {
    }

    /**
     * Empty unless conflicts were resolved during client setup. Read by
     * {@link ClientForgeEvents} to show the changes screen once on the title screen.
     */
    static List<KeybindConflictResolver.RebindRecord> pendingChanges = List.of();
    /**
     * Set true by the tick listener before it opens the screen, so the screen appears at most once
     * per run.
     */
    static boolean notificationShown = false;

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the lambda as queued work after setup instead of on the event's own
        // thread.
        event.enqueueWork(() -> {
            pendingChanges = KeybindConflictResolver.resolveConflicts(Minecraft.getInstance());
            if (!pendingChanges.isEmpty()) {
                UnbindMod.LOGGER.info("Unbind resolved {} keybind conflict(s)", pendingChanges.size());
            }
        });
    }
}
