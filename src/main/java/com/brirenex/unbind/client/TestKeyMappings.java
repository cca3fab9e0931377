/*
 * Registers a fixed set of keyboard mappings in one category during the key-mapping registration
 * event, most of them deliberately sharing a key code with at least one other. `register` adds
 * five single mappings, then pairs and a trio through the helpers, then two more inline on one
 * shared code. The helpers build each name by prefixing `key.unbinddemo.`, so all mappings follow
 * one naming scheme.
 */
package com.brirenex.unbind.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

/**
 * Registers key bindings that deliberately share keys with each other and with vanilla controls.
 */
public final class TestKeyMappings {
  /**
   * Every mapping created here uses this category, so all of them are grouped together.
   */
  private static final KeyMapping.Category CATEGORY = new KeyMapping.Category("key.categories.unbinddemo");

  private TestKeyMappings() {
  }

  /**
   * Adds 28 mappings in total: 5 singles, 9 pairs (18), 1 trio (3) and the final 2.
   */
  public static void register(RegisterKeyMappingsEvent event) {
    // These five key codes differ from each other and from every later code in this method.
    event.register(new KeyMapping(
        "key.unbinddemo.forward_clash",
        InputConstants.Type.KEYBOARD,
        87,
        CATEGORY
    ));

    event.register(new KeyMapping(
        "key.unbinddemo.sneak_clash",
        InputConstants.Type.KEYBOARD,
        340,
        CATEGORY
    ));

    event.register(new KeyMapping(
        "key.unbinddemo.jump_clash",
        InputConstants.Type.KEYBOARD,
        32,
        CATEGORY
    ));

    event.register(new KeyMapping(
        "key.unbinddemo.inventory_clash",
        InputConstants.Type.KEYBOARD,
        69,
        CATEGORY
    ));

    event.register(new KeyMapping(
        "key.unbinddemo.drop_clash",
        InputConstants.Type.KEYBOARD,
        81,
        CATEGORY
    ));

    // For example, `alpha_one` and `alpha_two` both become keyboard mappings on code 295.
    registerPair(event, "alpha_one", "alpha_two", 295);
    registerPair(event, "bravo_one", "bravo_two", 296);
    // Three mappings share code 297.
    registerTrio(event, "charlie_one", "charlie_two", "charlie_three", 297);

    registerPair(event, "delta_one", "delta_two", 71);
    registerPair(event, "echo_one", "echo_two", 72);
    registerPair(event, "foxtrot_one", "foxtrot_two", 74);
    registerPair(event, "golf_one", "golf_two", 75);
    registerPair(event, "hotel_one", "hotel_two", 39);
    registerPair(event, "open_settings_menu", "toggle_display_menu", 78);
    registerPair(event, "debug_test_overlay", "debug_test_probe", 325);

    // This mapping and the next share code 77, the same result `registerPair` would give.
    event.register(new KeyMapping(
        "key.unbinddemo.next_page",
        InputConstants.Type.KEYBOARD,
        77,
        CATEGORY
    ));

    event.register(new KeyMapping(
        "key.unbinddemo.previous_page",
        InputConstants.Type.KEYBOARD,
        77,
        CATEGORY
    ));
  }

  private static void registerPair(RegisterKeyMappingsEvent event, String firstName, String secondName, int keyCode) {
    event.register(new KeyMapping(
        "key.unbinddemo." + firstName,
        InputConstants.Type.KEYBOARD,
        keyCode,
        CATEGORY
    ));

    event.register(new KeyMapping(
        "key.unbinddemo." + secondName,
        InputConstants.Type.KEYBOARD,
        keyCode,
        CATEGORY
    ));
  }

  /**
   * Reuses `registerPair` for the first two names, then adds the third on the same code, name
   * prefix and category.
   */
  private static void registerTrio(RegisterKeyMappingsEvent event, String firstName, String secondName, String thirdName, int keyCode) {
    registerPair(event, firstName, secondName, keyCode);

    event.register(new KeyMapping(
        "key.unbinddemo." + thirdName,
        InputConstants.Type.KEYBOARD,
        keyCode,
        CATEGORY
    ));
  }
}
