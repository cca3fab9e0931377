// Stand-in for Forge's KeyModifier: the modifier held with a keybind's key, matched by its left and right keys.
package net.minecraftforge.client.settings;

import com.mojang.blaze3d.platform.InputConstants;

public enum KeyModifier {
    NONE(-1, -1), SHIFT(340, 344), CONTROL(341, 345), ALT(342, 346);

    private final int left;
    private final int right;

    KeyModifier(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public boolean matches(InputConstants.Key key) {
        return this != NONE && key.getType() == InputConstants.Type.KEYBOARD
                && (key.getValue() == left || key.getValue() == right);
    }
}
