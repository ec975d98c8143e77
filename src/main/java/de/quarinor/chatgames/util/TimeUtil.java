/*
 * Formats milliseconds as seconds with two decimals, so 1234 gives "1.23s"; values of zero or
 * less, or Long.MAX_VALUE, give "None".
 */
package de.quarinor.chatgames.util;

import java.text.DecimalFormat;

public final class TimeUtil {
    private static final DecimalFormat SECONDS = new DecimalFormat("0.00");

    private TimeUtil() {
    }

    public static String formatMillis(long millis) {
        if (millis <= 0 || millis == Long.MAX_VALUE) {
            return "None";
        }
        return SECONDS.format(millis / 1000.0D) + "s";
    }
}
