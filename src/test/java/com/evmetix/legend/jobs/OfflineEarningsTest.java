/*
 * Robolectric tests of the offline earnings dialog that appears when the config reports time spent
 * offline. restartAfterFiveMinutes starts home twice: the first start stores the factories with
 * the orchard unlocked, and the second runs with a config of 300 offline seconds, which brings up
 * the dialog. One test closes the dialog and expects the exact reward; the other watches a video
 * and expects it through a toast. AppConfig.offTime is static, so it is reset after each test to
 * keep the offline time from carrying into later tests.
 */
package com.evmetix.legend.jobs;

import android.app.Dialog;
import android.view.View;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.town.core.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OfflineEarningsTest extends AppTestBase {

    @After
    public void noOfflineTime() {
        AppConfig.offTime = 0;
    }

    @Test
    public void closingCreditsTheEarningsOfTheUnlockedStoredFactories() throws Exception {
        MainActivity main = restartAfterFiveMinutes();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 300 offline seconds are shown as 00:05:00.
        assertEquals("离线时间00:05:00", text(dialog.getWindow().getDecorView(), R.id.tv_desc2));
        assertEquals("2300", text(dialog.getWindow().getDecorView(), R.id.tv_desc));
        float gold = Float.parseFloat(text(main, R.id.tv_gold));
        dialog.findViewById(R.id.close).performClick();
        // Closing credits exactly the 2300 shown, with no tolerance, so nothing else may change
        // the balance between the two reads.
        assertEquals(gold + 2300, Float.parseFloat(text(main, R.id.tv_gold)), 0);
    }

    @Test
    public void videoClaimsTheOfflineReward() throws Exception {
        MainActivity main = restartAfterFiveMinutes();
        float gold = Float.parseFloat(text(main, R.id.tv_gold));
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_confirm).performClick();
        // The reward is confirmed by a toast that appears after the ad reward request is answered.
        assertTrue(idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("{\"ad_type\":\"offline\"}", server.posted("tasks/ad_reward").get("business_data"));
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("2300", text(toast, R.id.tv_desc));
        // At least, not exactly, because production keeps adding gold while the test waits for the
        // toast.
        assertTrue(Float.parseFloat(text(main, R.id.tv_gold)) >= gold + 2300);
    }

    /** First start stores factories 1 and 2 unlocked; the next start's config reports 300 s offline. */
    private MainActivity restartAfterFiveMinutes() throws Exception {
        // Turns on lock_status 0 for the orchard, so two factories are stored unlocked at the
        // first start.
        server.answer("manage/management", data("manage/management")
                .replace("\"name\":\"果园\",\"level\":1,\"lock_status\":1", "\"name\":\"果园\",\"level\":1,\"lock_status\":0"));
        startHome();
        // Only the second start gets the 300 s config; the first uses the unchanged stub, so it
        // stores state without an offline reward.
        server.answer("behaviors/config", data("behaviors/config").replace("\"off_time\":0", "\"off_time\":300"));
        return startHome();
    }

    /**
     * Reads a stub file fresh, so each edit applies to the unchanged stub.
     */
    private static String data(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + path + ".json")), "UTF-8");
    }
}
