// Stand-in for the Bukkit server API, used to run QuariNor here: colour codes.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {
    private static final String CODES = "0123456789abcdefklmnorxABCDEFKLMNORX";
    private static final Pattern CODE = Pattern.compile("(?i)\u00A7[0-9a-fk-orx]");

    private ChatColor() {
    }

    /**
     * Turns the given character followed by a code character into the section sign and that code
     * in lower case, e.g. "&aHi" into "\u00A7aHi"; other uses of the character stay.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int index = 0; index < chars.length - 1; index++) {
            if (chars[index] == altColorChar && CODES.indexOf(chars[index + 1]) >= 0) {
                chars[index] = '\u00A7';
                chars[index + 1] = Character.toLowerCase(chars[index + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        return input == null ? null : CODE.matcher(input).replaceAll("");
    }
}
