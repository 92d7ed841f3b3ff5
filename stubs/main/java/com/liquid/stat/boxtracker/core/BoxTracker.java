// Stand-in for the maker's analytics tracker (com.liquid.stat.boxtracker.core.BoxTracker): logs each event with its params.
package com.liquid.stat.boxtracker.core;

import android.util.Log;

import java.util.Map;

public class BoxTracker {

    public static void onEvent(String eventName, Map<String, String> params) {
        Log.d("BoxTracker", eventName + " " + params);
    }

    public static void onPageEntry(String page, Map<String, String> params) {
        Log.d("BoxTracker", "b_entry_page " + page + " " + params);
    }

    public static void onPageLeave(Map<String, String> params) {
        Log.d("BoxTracker", "b_leave_page " + params);
    }
}
