/*
 * Covers the investment sheet. It checks a purchase refused for a short balance, and a purchase
 * that raises a factory's output, refills the list and reloads home. It also checks invest-all
 * buying every affordable item, the invest-all background after a single buy, and invest-all on an
 * emptied list. openSheet opens the sheet from home, waits for the dialog and lays out its list.
 * InvestDialog.investAdapter is static, so forgetSheet clears it before and after each test;
 * otherwise one test's adapter would carry over into the next.
 */
package com.evmetix.legend.jobs;


import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.town.core.InvestDialog;
import app.town.core.ManageDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvestTest extends AppTestBase {

    @Before
    @After
    public void forgetSheet() {
        InvestDialog.investAdapter = null;
    }

    @Test
    public void buyingOneAppliesItsBuffRefillsTheListAndReloadsHome() {
        MainActivity main = startHome();
        RecyclerView list = openSheet(main);
        assertEquals(3, list.getChildCount());

        list.getChildAt(1).findViewById(R.id.lay_invest).performClick();
        // Row 1 costs more than the balance, so only a toast appears and no update is posted.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(server.posted("manage/investment_update"));

        list.getChildAt(0).findViewById(R.id.lay_invest).performClick();
        // The purchase is applied asynchronously, so the test waits until the first stored
        // factory's base_add is 2.
        assertTrue(idleUntil(() -> ManageDbHelper.getInstance(main).loadAllHomeItems().get(0).getBase_add() == 2));
        assertEquals("{\"id\":[\"1\"]}", server.posted("manage/investment_update").get("business_data"));
        assertEquals(2, ManageDbHelper.getInstance(main).loadAllHomeItems().get(0).getBase_add_profit(), 0);
        // A second layout shows the refilled list.
        layout(list);
        assertEquals("果园产量翻倍", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("养鸡场产量翻倍", text(list.getChildAt(2), R.id.tv_title));
        RecyclerView home = main.findViewById(R.id.rlv);
        layout(home);
        // The home list's first row shows its income after the purchase.
        assertEquals("4/秒", text(home.getChildAt(0), R.id.tv_get_cash));
    }

    @Test
    public void investAllBuysEveryAffordableOne() {
        // Items 1 and 2 cost 300 and 200 in unit 0, which together fit the 600 gold shown on home.
        // Item 3 is in unit 1 and is not bought.
        server.answer("manage/investment", "{\"code\":1,\"data\":{\"investment_list\":["
                + "{\"id\":\"1\",\"desc\":\"a\",\"count\":300,\"unit\":0},"
                + "{\"id\":\"2\",\"desc\":\"b\",\"count\":200,\"unit\":0},"
                + "{\"id\":\"3\",\"desc\":\"c\",\"count\":5,\"unit\":1}]}}");
        MainActivity main = startHome();
        RecyclerView list = openSheet(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_invest_all).performClick();
        // After the purchase two rows remain: item c and a refilled entry.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == 2 && server.posted("manage/investment_update") != null));
        assertEquals("{\"id\":[\"1\",\"2\"]}", server.posted("manage/investment_update").get("business_data"));
        layout(list);
        assertEquals("c", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("养鸡场产量翻倍", text(list.getChildAt(1), R.id.tv_title));
    }

    @Test
    public void aSingleBuyColoursInvestAllByTheCurrentBalance() throws Exception {
        longCycles();
        server.answer("manage/investment", "{\"code\":1,\"data\":{\"investment_list\":["
                + "{\"id\":\"1\",\"desc\":\"a\",\"count\":300,\"unit\":0},"
                + "{\"id\":\"2\",\"desc\":\"b\",\"count\":700,\"unit\":0}]}}");
        RecyclerView list = openSheet(startHome());
        // The balance is set to 800. After item 1 at 300, 500 is left, which is below item 2's
        // 700. The background checked below must reflect that remaining balance.
        InvestDialog.updateBalance(800, 0);
        list.getChildAt(0).findViewById(R.id.lay_invest).performClick();
        assertTrue(idleUntil(() -> server.posted("manage/investment_update") != null && list.getAdapter().getItemCount() == 2));
        View all = ShadowDialog.getLatestDialog().findViewById(R.id.img_invest_all);
        assertEquals(R.drawable.btn_invest, shadowOf(all.getBackground()).getCreatedFromResId());
    }

    @Test
    public void investAllWithNothingLeftDoesNothing() {
        server.answer("manage/investment", "{\"code\":1,\"data\":{\"investment_list\":["
                + "{\"id\":\"1\",\"desc\":\"a\",\"count\":300,\"unit\":0}]}}");
        // An update answer with empty lists leaves the sheet empty after the single buy.
        server.answer("manage/investment_update", "{\"code\":1,\"data\":{\"ret_li\":[],\"investment_list\":[]}}");
        RecyclerView list = openSheet(startHome());
        list.getChildAt(0).findViewById(R.id.lay_invest).performClick();
        assertTrue(idleUntil(() -> server.posted("manage/investment_update") != null && list.getAdapter().getItemCount() == 0));
        // Clearing the recorded requests means the final check sees only what invest-all sends.
        server.requests.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_invest_all).performClick();
        idle(300);
        assertNull(server.posted("manage/investment_update"));
    }

    private RecyclerView openSheet(MainActivity main) {
        tap(main.findViewById(R.id.rl_invest));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rlv_invest);
        layout(list);
        return list;
    }
}
