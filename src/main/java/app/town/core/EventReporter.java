/*
 * Builds string parameter maps for balance and registration events and hands them to
 * BoxTrackReporter.report under fixed event names. Numbers become text by string concatenation, so
 * a balance of 12.5 is sent as "12.5".
 */
package app.town.core;

import java.util.HashMap;

public class EventReporter {

    public static void reportBalance(long lastSyncTime, double cashBalance) {
        HashMap<String, String> params = new HashMap<>();
        params.put("last_sync_time", "" + lastSyncTime);
        params.put("cash_balance", "" + cashBalance);
        BoxTrackReporter.report("b_balance", params);
    }

    public static void reportRegistration(String userId, int code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("code", "" + code);
        BoxTrackReporter.report("b_registration", params);
    }
}
