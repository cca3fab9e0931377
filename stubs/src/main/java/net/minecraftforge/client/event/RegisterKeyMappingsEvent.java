// Stand-in for Forge's RegisterKeyMappingsEvent: each mod adds its keybinds before the options load.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public class RegisterKeyMappingsEvent {

    private final List<KeyMapping> registered = new ArrayList<>();

    public void register(KeyMapping mapping) {
        registered.add(mapping);
    }

    /** Host side: the keybinds added, in order. */
    public List<KeyMapping> registered() {
        return registered;
    }
}
