/*
 * Reads and writes SharedPreferences by file name, opening the named private file through
 * BaseApplication's context on every call. Writes use apply, so they update memory at once and
 * reach disk asynchronously without reporting failure. A read right after a put therefore already
 * sees the new value.
 */
package app.town.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.liquid.box.BaseApplication;

public class SpUtils {

    private static SharedPreferences sp(String fileName) {
        return BaseApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString(String fileName, String key, String defValue) {
        return sp(fileName).getString(key, defValue);
    }

    public static void putString(String fileName, String key, String value) {
        sp(fileName).edit().putString(key, value).apply();
    }

    public static void remove(String fileName, String key) {
        sp(fileName).edit().remove(key).apply();
    }

    public static boolean getBoolean(String fileName, String key, boolean defValue) {
        return sp(fileName).getBoolean(key, defValue);
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        sp(fileName).edit().putBoolean(key, value).apply();
    }
}
