package com.brirenex.unbind.client;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Registers key bindings that deliberately share keys with each other and with vanilla controls.
 */
public final class TestKeyMappings {
  /**
   * One shared category keeps all the clashing bindings together in the controls list.
   */
  private static final String CATEGORY = "key.categories.unbinddemo";

  private TestKeyMappings() {
  }

  /**
   * Call once: a second call would register the same translation keys again. Names must stay
   * distinct; only key codes are meant to repeat.
   */
  public static void register() {
    // These five each take the key of the vanilla control in their name, so they clash with
    // built-in bindings rather than with each other.
    KeyBindingHelper.registerKeyBinding(new class_304(
        "key.unbinddemo.forward_clash",
        class_3675.class_307.field_1668,
        87,
        CATEGORY
    ));

    KeyBindingHelper.registerKeyBinding(new class_304(
        "key.unbinddemo.sneak_clash",
        class_3675.class_307.field_1668,
        340,
        CATEGORY
    ));

    KeyBindingHelper.registerKeyBinding(new class_304(
        "key.unbinddemo.jump_clash",
        class_3675.class_307.field_1668,
        32,
        CATEGORY
    ));

    KeyBindingHelper.registerKeyBinding(new class_304(
        "key.unbinddemo.inventory_clash",
        class_3675.class_307.field_1668,
        69,
        CATEGORY
    ));

    KeyBindingHelper.registerKeyBinding(new class_304(
        "key.unbinddemo.drop_clash",
        class_3675.class_307.field_1668,
        81,
        CATEGORY
    ));

    // Each call puts two or three demo bindings on one key code.
    registerPair("alpha_one", "alpha_two", 295);
    registerPair("bravo_one", "bravo_two", 296);
    registerTrio("charlie_one", "charlie_two", "charlie_three", 297);

    registerPair("delta_one", "delta_two", 71);
    registerPair("echo_one", "echo_two", 72);
    registerPair("foxtrot_one", "foxtrot_two", 74);
    registerPair("golf_one", "golf_two", 75);
    registerPair("hotel_one", "hotel_two", 39);
    registerPair("open_settings_menu", "toggle_display_menu", 78);
    registerPair("debug_test_overlay", "debug_test_probe", 325);

    // Written out separately, yet both take 77, making another shared-key pair.
    KeyBindingHelper.registerKeyBinding(new class_304(
        "key.unbinddemo.next_page",
        class_3675.class_307.field_1668,
        77,
        CATEGORY
    ));

    KeyBindingHelper.registerKeyBinding(new class_304(
        "key.unbinddemo.previous_page",
        class_3675.class_307.field_1668,
        77,
        CATEGORY
    ));
  }

  private static void registerPair(String firstName, String secondName, int keyCode) {
    KeyBindingHelper.registerKeyBinding(new class_304(
        "key.unbinddemo." + firstName,
        class_3675.class_307.field_1668,
        keyCode,
        CATEGORY
    ));

    KeyBindingHelper.registerKeyBinding(new class_304(
        "key.unbinddemo." + secondName,
        class_3675.class_307.field_1668,
        keyCode,
        CATEGORY
    ));
  }

  private static void registerTrio(String firstName, String secondName, String thirdName, int keyCode) {
    // Reuses registerPair, so all three names end up on keyCode.
    registerPair(firstName, secondName, keyCode);

    KeyBindingHelper.registerKeyBinding(new class_304(
        "key.unbinddemo." + thirdName,
        class_3675.class_307.field_1668,
        keyCode,
        CATEGORY
    ));
  }
}
