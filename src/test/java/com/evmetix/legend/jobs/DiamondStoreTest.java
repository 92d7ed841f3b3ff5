/*
 * Covers the diamond store dialog. It checks exchanges that pay out hours of gold or a lasting
 * profit multiplier, a refusal once an item's limit is reached, a video offer when the balance is
 * short, and the record list. openStore opens the store from a given home view, checks the
 * starting balance of 50 and lays out the grid. Each tap is given the dialog already showing so
 * that it can hand back the next one. resetCoefficient sets the AccountManager singleton's
 * multiplier back to 1 after each test, because the second exchange loads a profile with
 * profit_coe 2.
 */
package com.evmetix.legend.jobs;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.town.core.AccountManager;
import app.town.core.ManageDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DiamondStoreTest extends AppTestBase {

    @After
    public void resetCoefficient() {
        AccountManager.getInstance().setProfitCoe(1);
    }

    @Test
    public void exchangeCreditsHoursOfIncomeOrALastingMultiplier() throws Exception {
        MainActivity main = startHome();
        Dialog store = openStore(main, R.id.img_stor);
        RecyclerView grid = store.findViewById(R.id.rlv_diamond);
        // Gold is read before the exchange. The later check uses at-least rather than equality,
        // which allows for gold that accrues while the test runs.
        float gold = Float.parseFloat(text(main, R.id.tv_gold));

        Dialog award = tap(grid.getChildAt(0).findViewById(R.id.lay_btn), store);
        assertEquals("{\"id\":\"1\"}", server.posted("behaviors/diamond_exchange").get("business_data"));
        assertEquals("2小时收益7200", text(award.getWindow().getDecorView(), R.id.tv_desc));
        assertTrue(Float.parseFloat(text(main, R.id.tv_gold)) >= gold + 7200);
        // 50 diamonds minus the first item's price leaves 30, so that exchange costs 20.
        assertEquals("30", text(store.getWindow().getDecorView(), R.id.tv_diamond_count));

        // gold_type 2 turns the same item into a multiplier reward, and the edited info stub makes
        // the refreshed profile carry profit_coe 2.
        server.answer("behaviors/diamond_exchange", "{\"code\":1,\"data\":{\"gold_type\":2,\"gold_hour\":2}}");
        server.answer("behaviors/info", new String(Files.readAllBytes(Paths.get("stubs/server/data/behaviors/info.json")), "UTF-8")
                .replace("\"profit_coe\":1", "\"profit_coe\":2"));
        award = tap(grid.getChildAt(0).findViewById(R.id.lay_btn), award);
        assertEquals("全体收益永久增加2倍", text(award.getWindow().getDecorView(), R.id.tv_desc));
        // A second 20 is spent, taking 30 down to 10.
        assertEquals("10", text(store.getWindow().getDecorView(), R.id.tv_diamond_count));
        // The multiplier reaches the stored rows asynchronously, so the test idles until the first
        // row's base_add becomes 2.
        assertTrue(idleUntil(() -> ManageDbHelper.getInstance(main).loadAllHomeItems().get(0).getBase_add() == 2));
    }

    @Test
    public void spentItemIsRefusedShortBalanceOffersAVideoAndRecordsShow() {
        Dialog store = openStore(startHome(), R.id.tv_diamond);
        RecyclerView grid = store.findViewById(R.id.rlv_diamond);

        // Row 2 has reached its exchange limit, so the tap only shows a toast and posts nothing.
        tap(grid.getChildAt(2).findViewById(R.id.lay_btn));
        assertEquals("兑换次数达到上限，请兑换其他商品", ShadowToast.getTextOfLatestToast());
        assertNull(server.posted("behaviors/diamond_exchange"));

        // The balance is too short for row 1, so the tap opens a video offer instead of
        // exchanging.
        Dialog video = tap(grid.getChildAt(1).findViewById(R.id.lay_btn), store);
        Dialog award = tap(video.findViewById(R.id.lay_confirm), video);
        assertEquals("{\"ad_type\":\"diamond\"}", server.posted("tasks/ad_reward").get("business_data"));
        assertEquals("10钻石", text(award.getWindow().getDecorView(), R.id.tv_desc));
        // The video reward adds 10 to the 50, giving 60. It comes through tasks/ad_reward, and no
        // exchange is posted.
        assertEquals("60", text(store.getWindow().getDecorView(), R.id.tv_diamond_count));
        assertNull(server.posted("behaviors/diamond_exchange"));

        RecyclerView records = tap(store.findViewById(R.id.tv_diamond_record), award).findViewById(R.id.rlv_record);
        layout(records);
        // Two records are listed, and the video reward is the first.
        assertEquals(2, records.getChildCount());
        assertEquals("观看视频", text(records.getChildAt(0), R.id.desc));
    }

    private static Dialog openStore(MainActivity main, int viewId) {
        Dialog store = tap(main.findViewById(viewId), null);
        assertEquals("50", text(store.getWindow().getDecorView(), R.id.tv_diamond_count));
        layout(store.findViewById(R.id.rlv_diamond));
        return store;
    }
}
