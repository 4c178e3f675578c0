// Stand-in for Minecraft's chat Component: a translatable text, resolved from the loaded en_us.json.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public final class Component {
    /** The loaded en_us translations; an unknown key shows as the key. */
    public static final Map<String, String> LANG = new HashMap<>();
    private final String key;

    private Component(String key) {
        this.key = key;
    }

    public static Component translatable(String key) {
        return new Component(key);
    }

    public String getString() {
        return LANG.getOrDefault(key, key);
    }
}
