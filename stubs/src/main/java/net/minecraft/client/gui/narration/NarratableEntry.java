// Stand-in for the game's NarratableEntry: what the narrator could read; nothing is narrated here.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
