/*
 * Robolectric test that tracking events reach both the BoxTracker and the TCAgent log tags with
 * the common user and device parameters, including after a WeChat login. logged scans the log for
 * a tag and returns the first message of the named event.
 */
package com.evmetix.legend.jobs;

import android.provider.Settings;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import app.town.core.AccountManager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ReportingTest extends AppTestBase {

    /**
     * Returns the first message that starts with the event name and a space, so an event is not
     * matched by a longer name that shares its prefix; returns null when none is found.
     */
    private static String logged(String tag, String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(event + " ")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void trackedTapReachesBothTrackersWithCommonParams() {
        MainActivity main = startHome();
        // The main-page entry event is logged during startHome, before the device id below is set.
        assertNotNull(logged("BoxTracker", "b_entry_page p_main"));
        // The device id is set after the home screen is up, and the later events are expected to
        // carry it.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        idleUntil(() -> AccountManager.getInstance().infoLoaded);
        tap(main.findViewById(R.id.tv_withdraw));

        // BoxTracker writes params as key=value, while TCAgent writes quoted JSON pairs; is_travel
        // is checked only in BoxTracker's form.
        String box = logged("BoxTracker", "u_click_to_withdraw");
        for (String param : new String[]{"device_id=dev42", "user_id=1001", "gender=male", "is_travel=false"}) {
            assertTrue(box, box.contains(param));
        }
        String talkingData = logged("TCAgent", "u_click_to_withdraw");
        for (String param : new String[]{"\"device_id\":\"dev42\"", "\"user_id\":\"1001\"", "\"gender\":\"male\""}) {
            assertTrue(talkingData, talkingData.contains(param));
        }

        LoginTest.weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx_code_3");
        // The login event is logged only once the WeChat answer has been handled, so the test
        // waits for it, then expects code=1 and the same device id.
        assertTrue(idleUntil(() -> logged("BoxTracker", "wechat_login") != null));
        String login = logged("BoxTracker", "wechat_login");
        assertTrue(login, login.contains("code=1") && login.contains("device_id=dev42"));
    }
}
