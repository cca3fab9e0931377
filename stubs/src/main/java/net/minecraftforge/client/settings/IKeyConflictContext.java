// Stand-in for Forge's IKeyConflictContext: where a keybind is active, and which others it can clash with.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {

    boolean conflicts(IKeyConflictContext other);
}
