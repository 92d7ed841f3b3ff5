// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent): logs each event with its params.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    public static boolean LOG_ON = true;

    public static void init(Context context, String appId, String channel) {
        Log.d("TCAgent", "init " + appId + " " + channel);
    }

    /**
     * The argument is ignored and no uncaught-exception handler is installed, unlike TalkingData,
     * which captures crashes when it is true.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        Log.d("TCAgent", eventId + " " + label + " " + params);
    }
}
