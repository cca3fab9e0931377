// Stand-in for the game's InputConstants: GLFW key codes and mouse buttons as keys, with the names
// that options.txt stores and a readable label.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class InputConstants {

    public static final int KEY_KP_0 = 320;
    public static final int KEY_KP_EQUAL = 336;

    private static final Map<Integer, String> KEYBOARD_NAMES = new HashMap<>();
    private static final String[] KEYPAD_EXTRA = {"decimal", "divide", "multiply", "subtract", "add", "enter", "equal"};

    static {
        String[] named = {"32 space", "39 apostrophe", "44 comma", "45 minus", "46 period", "47 slash",
                "59 semicolon", "61 equal", "91 left.bracket", "92 backslash", "93 right.bracket", "96 grave.accent",
                "256 escape", "257 enter", "258 tab", "259 backspace", "260 insert", "261 delete", "262 right",
                "263 left", "264 down", "265 up", "266 page.up", "267 page.down", "268 home", "269 end",
                "280 caps.lock", "340 left.shift", "341 left.control", "342 left.alt", "343 left.win",
                "344 right.shift", "345 right.control", "346 right.alt", "-1 unknown"};
        for (String entry : named) {
            String[] parts = entry.split(" ");
            KEYBOARD_NAMES.put(Integer.parseInt(parts[0]), parts[1]);
        }
    }

    public static final Key UNKNOWN = Type.KEYBOARD.getOrCreate(-1);

    private static final Map<String, Key> BY_NAME = new HashMap<>();

    private InputConstants() {
    }

    public static Key getKey(KeyEvent event) {
        return Type.KEYBOARD.getOrCreate(event.key());
    }

    /** The key that options.txt names, or UNKNOWN. */
    public static Key getKey(String name) {
        if (BY_NAME.isEmpty()) {
            for (int code = -1; code <= 348; code++) {
                BY_NAME.put(Type.KEYBOARD.getOrCreate(code).getName(), Type.KEYBOARD.getOrCreate(code));
            }
            for (int button = 0; button <= 7; button++) {
                BY_NAME.put(Type.MOUSE.getOrCreate(button).getName(), Type.MOUSE.getOrCreate(button));
            }
        }
        // Only codes -1 to 348 and mouse buttons 0 to 7 are listed, so any other name, such as
        // key.mouse.9, gives UNKNOWN in this stub. The game instead parses the number after a
        // known prefix and throws IllegalArgumentException for any other name.
        return BY_NAME.getOrDefault(name, UNKNOWN);
    }

    public enum Type {
        KEYBOARD, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int code) {
            // Not computeIfAbsent: the first key made can start this class's own setup, which makes UNKNOWN.
            Key key = keys.get(code);
            if (key == null) {
                key = new Key(this, code);
                keys.put(code, key);
            }
            return key;
        }

        private String nameOf(int code) {
            if (this == MOUSE) {
                return "key.mouse." + (code < 3 ? new String[] {"left", "right", "middle"}[code] : String.valueOf(code + 1));
            }
            String name;
            if (code >= 65 && code <= 90 || code >= 48 && code <= 57) {
                name = String.valueOf((char) code).toLowerCase(Locale.ROOT);
            } else if (code >= 290 && code <= 314) {
                name = "f" + (code - 289);
            } else if (code >= KEY_KP_0 && code <= KEY_KP_EQUAL) {
                name = "keypad." + (code <= 329 ? String.valueOf(code - KEY_KP_0) : KEYPAD_EXTRA[code - 330]);
            } else {
                name = KEYBOARD_NAMES.getOrDefault(code, String.valueOf(code));
            }
            return "key.keyboard." + name;
        }
    }

    public static final class Key {

        private final Type type;
        private final int value;
        private final String name;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
            this.name = type.nameOf(value);
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /** The name's words after its prefix, capitalised: "key.keyboard.left.shift" reads "Left Shift". */
        public Component getDisplayName() {
            StringBuilder label = new StringBuilder(type == Type.MOUSE ? "Mouse" : "");
            for (String word : name.substring(type == Type.MOUSE ? 10 : 13).split("\\.")) {
                label.append(label.length() > 0 ? " " : "").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
            }
            return Component.literal(label.toString());
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Key key && key.type == type && key.value == value;
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + value;
        }
    }
}
