/*
 * Robolectric tests of rewarded videos: buying diamonds, refreshing double time, the merchant and
 * live offers that pay minutes of income, and the toast when no attempts are left. Each flow opens
 * an offer dialog, confirms it, and checks the ad_reward post, the award dialog and the home
 * counters. info builds an edited copy of the info stub, which the server returns after the video.
 */
package com.evmetix.legend.jobs;

import android.app.Dialog;
import android.view.View;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RewardedVideoTest extends AppTestBase {

    @Test
    public void diamondVideoAddsDiamondsAndDoubleVideoRestartsTheCountdown() throws Exception {
        MainActivity main = startHome();
        // Answering 60 against the stub's 50 is what the award of 10 diamonds and the home counter
        // are checked against.
        server.answer("behaviors/info", info("\"diamond_balance\":50", "\"diamond_balance\":60"));
        Dialog video = tap(main.findViewById(R.id.img_add_diamond), null);
        Dialog award = tap(video.findViewById(R.id.lay_confirm), video);
        assertEquals("{\"ad_type\":\"diamond\"}", server.posted("tasks/ad_reward").get("business_data"));
        assertEquals("10钻石", text(award.getWindow().getDecorView(), R.id.tv_desc));
        assertTrue(idleUntil(() -> text(main, R.id.tv_diamond).equals("60")));

        // info reads the original stub again, so this answer changes double_ttl only and no longer
        // carries the 60 diamonds; 1800 s is 30 minutes, so the countdown must start at 00:29:.
        server.answer("behaviors/info", info("\"double_ttl\":600", "\"double_ttl\":1800"));
        video = tap(main.findViewById(R.id.tv_doubled_time), award);
        video.findViewById(R.id.lay_confirm).performClick();
        assertTrue(idleUntil(() -> text(main, R.id.tv_doubled_time).startsWith("00:29:")));
        assertEquals("{\"ad_type\":\"double\"}", server.posted("tasks/ad_reward").get("business_data"));
        String left = text(main, R.id.tv_doubled_time);
        idle(2000);
        // Comparing strings works because the countdown text is fixed-width HH:MM:SS, so after 2 s
        // the later time sorts lower.
        assertTrue(text(main, R.id.tv_doubled_time).compareTo(left) < 0);
    }

    @Test
    public void promotionAndLiveCreditMinutesOfIncomeThenPlayTheGoldAnimation() {
        MainActivity main = startHome();
        // The merchant offer pays 30 minutes of income (1800 gold) and the live offer pays 10
        // minutes (600).
        claimPromotion(main, R.id.img_merchants, "promotion", "商人来镇上考察", 30);
        claimPromotion(main, R.id.img_live, "live", "镇长直播卖蜂蜜", 10);
    }

    @Test
    public void noAttemptsLeftGivesAToastAndNoVideo() throws Exception {
        // With no diamond attempts left, confirming shows the toast and never posts an ad reward.
        server.answer("behaviors/info", info("\"diamond_left_count\":5", "\"diamond_left_count\":0"));
        MainActivity main = startHome();
        Dialog video = tap(main.findViewById(R.id.img_add_diamond), null);
        video.findViewById(R.id.lay_confirm).performClick();
        idle(500);
        assertEquals("今日次数已用完，明日再来", ShadowToast.getTextOfLatestToast());
        assertNull(server.posted("tasks/ad_reward"));
    }

    private void claimPromotion(MainActivity main, int viewId, String type, String desc, int minutes) {
        Dialog offer = tap(main.findViewById(viewId), ShadowDialog.getLatestDialog());
        // Opening an offer posts its type before any video is watched.
        assertEquals("{\"p_type\":\"" + type + "\"}", server.posted("behaviors/promotion_live").get("business_data"));
        assertEquals(desc, text(offer.getWindow().getDecorView(), R.id.tv_desc));
        float gold = Float.parseFloat(text(main, R.id.tv_gold));
        Dialog award = tap(offer.findViewById(R.id.lay_confirm), offer);
        assertEquals("{\"ad_type\":\"" + type + "\"}", server.posted("tasks/ad_reward").get("business_data"));
        assertEquals("获得" + minutes + "分钟收益", text(award.getWindow().getDecorView(), R.id.tv_desc));
        // The second line shows the minutes in seconds, e.g. 30 gives "1800"; the empty string
        // turns the product into text.
        assertEquals("" + minutes * 60, text(award.getWindow().getDecorView(), R.id.tv_desc2));
        // At least, not exactly, because production keeps adding gold during the flow.
        assertTrue(Float.parseFloat(text(main, R.id.tv_gold)) >= gold + minutes * 60);
        award.findViewById(R.id.lay_confirm).performClick();
        // Confirming the award starts the gold animation on the home screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.anim_gold).getVisibility());
    }

    /**
     * Always reads the original stub, so edits from earlier calls are never kept.
     */
    private static String info(String from, String to) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/behaviors/info.json")), "UTF-8").replace(from, to);
    }
}
