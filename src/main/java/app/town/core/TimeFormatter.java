/*
 * Formats seconds as hours:minutes:seconds, so 3725 gives 01:02:05; hours are not capped at 24.
 */
package app.town.core;

import java.util.Locale;

public class TimeFormatter {

    public static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
