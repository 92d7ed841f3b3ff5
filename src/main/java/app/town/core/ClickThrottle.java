/*
 * Flags a click as fast when it comes under 500 ms after the previous call. Every call resets the
 * timestamp, including calls flagged as fast.
 */
package app.town.core;

import android.os.SystemClock;

public class ClickThrottle {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
