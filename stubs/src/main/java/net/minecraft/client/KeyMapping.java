// Stand-in for the game's KeyMapping with Forge's additions: a named keybind, its category, its key and
// modifier, and its conflict context.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping implements Comparable<KeyMapping> {

    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private KeyModifier keyModifier = KeyModifier.NONE;
    private IKeyConflictContext keyConflictContext = KeyConflictContext.UNIVERSAL;

    public KeyMapping(String name, InputConstants.Type type, int code, Category category) {
        this.name = name;
        this.key = type.getOrCreate(code);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    /**
     * This stub compares only key and modifier. Forge's same also weighs both conflict contexts
     * and counts one keybind's modifier on the other's key as a clash.
     */
    public boolean same(KeyMapping other) {
        return key.equals(other.key) && keyModifier == other.keyModifier;
    }

    public KeyModifier getKeyModifier() {
        return keyModifier;
    }

    public void setKeyModifierAndCode(KeyModifier modifier, InputConstants.Key key) {
        this.keyModifier = modifier;
        this.key = key;
    }

    /** Whether one keybind's modifier is the other's key. */
    public boolean hasKeyModifierConflict(KeyMapping other) {
        return keyModifier.matches(other.key) || other.keyModifier.matches(key);
    }

    public IKeyConflictContext getKeyConflictContext() {
        return keyConflictContext;
    }

    public void setKeyConflictContext(IKeyConflictContext context) {
        this.keyConflictContext = context;
    }

    @Override
    public int compareTo(KeyMapping other) {
        int byCategory = category.name().compareTo(other.category.name());
        return byCategory != 0 ? byCategory : name.compareTo(other.name);
    }

    /** A keybind category, made from its name; its label is that name translated. */
    public record Category(String name) {

        public Component label() {
            return Component.translatable(name);
        }
    }
}
