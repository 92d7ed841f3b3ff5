/*
 * Sends named analytics events and page entry and leave events to BoxTracker, and report also
 * sends them to TCAgent. Before sending, each path adds common fields from GlobalConfig and
 * AccountManager to the caller's map, overwriting any keys of the same name.
 */
package app.town.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.GlobalConfig;
import com.liquid.box.BaseApplication;
import com.liquid.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class BoxTrackReporter {

    /**
     * 上报事件
     */
    public static void report(String eventName, Map<String, String> params) {

        // Any exception from either tracker is swallowed; the caller's map is changed in place.
        try {
            if (params == null) {
                params = new HashMap<>();
            }

            addCommonParams(params);

            BoxTracker.onEvent(eventName, params);

            // The map is turned into a fastjson JSONObject by a JSON round trip because TCAgent
            // takes that type.
            JSONObject json = JSON.parseObject(JSON.toJSONString(params));
            TCAgent.onEvent(BaseApplication.getHostContext(), eventName, "", json);

            AppLog.d("ReportBoxTracker", "eventName=" + eventName );

        }catch (Exception e){

        }
    }

    /**
     * b_entry_page
     */
    public static void reportEntryPage(String act_page, Map<String, String> params) {
        // Unlike report, exceptions here reach the caller.
        if (params == null) {
            params = new HashMap<>();
        }
        addCommonParams(params);
        BoxTracker.onPageEntry(act_page, params);
        AppLog.d("ReportBoxTracker", "eventName=b_entry_page act_page=" + act_page);
    }

    /**
     * b_leave_page
     */
    public static void reportLeavePage(String act_page, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        addCommonParams(params);

        // Only params go to onPageLeave; act_page appears only in the log line.
        BoxTracker.onPageLeave(params);
        AppLog.d("ReportBoxTracker", "eventName=b_leave_page act_page=" + act_page);
    }

    /**
     * gender can be null before any profile loads; is_travel is "true" or "false".
     */
    private static void addCommonParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("device_id", GlobalConfig.getInstance().getDeviceId());
        params.put("is_travel",AccountManager.getInstance().isTourist() + "");
        params.put("user_id", AccountManager.getInstance().getUserId());
        params.put("gender", AccountManager.getInstance().getGender());

    }

}
