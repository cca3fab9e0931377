// Stand-in for the game's I18n and its language: en_us translations read from
// assets/<namespace>/lang/en_us.json on the classpath; a key without one reads as itself.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.network.chat.Component;

public final class I18n {

    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private I18n() {
    }

    /** Host side: reads every namespace's en_us.json that the class loader sees. */
    public static void load(ClassLoader loader, String... namespaces) {
        TRANSLATIONS.clear();
        try {
            for (String namespace : namespaces) {
                for (URL url : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        TRANSLATIONS.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String get(String key, Object... args) {
        String format = TRANSLATIONS.get(key);
        if (format == null) {
            return key;
        }
        Object[] filled = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            filled[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        try {
            return String.format(format, filled);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}
