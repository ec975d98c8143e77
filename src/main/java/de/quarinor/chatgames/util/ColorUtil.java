/*
 * Static helpers that translate '&' colour codes for single strings or lists, and strip colours;
 * null input becomes an empty string or an empty list.
 */
package de.quarinor.chatgames.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public final class ColorUtil {
    private ColorUtil() {
    }

    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text == null ? "" : text);
    }

    public static List<String> color(List<String> lines) {
        List<String> result = new ArrayList<>();
        if (lines == null) {
            return result;
        }
        for (String line : lines) {
            result.add(color(line));
        }
        return result;
    }

    public static String strip(String text) {
        // Translating first means that '&' codes are removed as well.
        return ChatColor.stripColor(color(text == null ? "" : text));
    }
}
