// Stand-in for Forge's FMLClientSetupEvent: client setup; work queued here runs on the main thread after it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class FMLClientSetupEvent {

    private final List<Runnable> queued = new ArrayList<>();

    public void enqueueWork(Runnable work) {
        queued.add(work);
    }

    /** Host side: runs the queued work, in order. */
    public void runQueuedWork() {
        queued.forEach(Runnable::run);
    }
}
