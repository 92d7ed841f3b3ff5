/*
 * Forwards debug messages unchanged to android.util.Log.d.
 */
package app.town.core;

import android.util.Log;

public class AppLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
