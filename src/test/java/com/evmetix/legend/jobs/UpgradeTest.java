/*
 * Robolectric tests of buying factory levels and unlocking factories from the home list. Each tap
 * on a row's button spends stored gold, updates the row and the database, and later posts
 * manage/sync, manage/challenge_update and sometimes a red pack. row and button read views from
 * the RecyclerView's view holders, so the list must be laid out again after it changes.
 */
package com.evmetix.legend.jobs;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.home.adapter.HomeAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.town.core.AccountManager;
import app.town.core.ManageDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UpgradeTest extends AppTestBase {

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws unless layout(list) ran after the last change.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View button(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.lay_btn);
    }

    @Test
    public void affordableTapsBuyLevelsAndUnlock() {
        // An empty ret_list answer leaves the rows as the taps made them.
        server.answer("manage/challenge_update", "{\"code\":1,\"message\":\"\",\"data\":{\"ret_list\":[]}}");
        MainActivity main = startHome();
        RecyclerView list = main.findViewById(R.id.rlv);
        View honey = button(list, 0);
        View orchard = button(list, 1);
        // Four taps take the honey factory from level 1 to 5; each level costs 10% more than the
        // one before: 10, 11, 12.1, 13.31.
        for (int i = 0; i < 4; i++) {
            honey.performClick();
        }
        // Unlocking the orchard costs 500 and opens the 果园开工啦 dialog.
        orchard.performClick();
        // 600 - (10 + 11 + 12.1 + 13.31) for levels 2 to 5 - 500 to unlock the orchard
        assertEquals("53.59", text(main, R.id.tv_gold));
        assertEquals("果园开工啦", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_desc));
        layout(list);
        assertEquals("5级", text(row(list, 0), R.id.tv_weight));
        assertEquals("10/秒", text(row(list, 0), R.id.tv_get_cash));
        // The next level cost continues the 10% rise: 13.31 × 1.1 = 14.641.
        assertEquals("14.641", text(row(list, 0), R.id.tv_feed_cast));
        assertEquals("生产\n1次", text(row(list, 1), R.id.tv_feed_count));

        assertTrue(idleUntil(() -> server.posted("manage/sync") != null && server.posted("behaviors/red_pack") != null));
        assertTrue(server.posted("manage/challenge_update").get("business_data").contains("\"id\":\"1\""));
        String redPack = server.posted("behaviors/red_pack").get("business_data");
        // The red pack is posted with level 5 and a count of 1.
        assertTrue(redPack.contains("\"level\":\"5\"") && redPack.contains("\"count\":\"1\""));
        List<HomeManageGreenDaoEntity> stored = ManageDbHelper.getInstance(main).loadAllHomeItems();
        assertEquals(5, (int) stored.get(0).getLevel());
        assertEquals(5f, stored.get(0).getBase_add(), 0);
        assertEquals(0, (int) stored.get(1).getLock_status());
        // A small tolerance because the stored cost is a float.
        assertEquals(560f, stored.get(1).getBase_cost(), 0.001);
    }

    @Test
    public void unaffordableFactoryIsNotBought() {
        MainActivity main = startHome();
        RecyclerView list = main.findViewById(R.id.rlv);
        // The third factory costs more than the 600 gold, so the tap changes neither gold nor lock
        // status and posts nothing.
        button(list, 2).performClick();
        idle(100);
        assertEquals("600", text(main, R.id.tv_gold));
        assertEquals(1, (int) ManageDbHelper.getInstance(main).loadAllHomeItems().get(2).getLock_status());
        assertNull(server.posted("manage/challenge_update"));
    }

    @Test
    public void signedOutTapAsksForLogin() {
        MainActivity main = startHome();
        // Signing out without a prompt, then tapping, must show the WeChat tips dialog and leave
        // the gold at 600.
        AccountManager.getInstance().logout(false);
        button(main.findViewById(R.id.rlv), 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.wx_tips));
        assertEquals("600", text(main, R.id.tv_gold));
    }

    @Test
    public void upgradeCostIsStoredAndSynced() throws Exception {
        longCycles();
        MainActivity main = startHome();
        button(main.findViewById(R.id.rlv), 0).performClick();
        // One level for 10 gold: 600 − 10 = 590, sent as 590.0 and stored.
        assertEquals("590", text(main, R.id.tv_gold));
        assertTrue(idleUntil(() -> server.posted("manage/sync") != null));
        assertTrue(server.posted("manage/sync").get("business_data").contains("\"coin_balance\":590.0"));
        assertEquals(590f, ManageDbHelper.getInstance(main).loadGold().getMoney(), 0);
    }

    @Test
    public void rowsKeepCountsAndCostsAfterChallengeUpdate() throws Exception {
        longCycles();
        MainActivity main = startHome();
        RecyclerView list = main.findViewById(R.id.rlv);
        button(list, 0).performClick();
        // the answer doubles the honey factory's output, and the list is rebuilt from the stored rows
        assertTrue(idleUntil(() -> {
            // The list is rebuilt from the stored rows, so each poll lays it out again before
            // reading the row.
            layout(list);
            return text(row(list, 0), R.id.tv_get_cash).equals("8");
        }));
        assertEquals("生产\n1次", text(row(list, 0), R.id.tv_feed_count));
        // After one upgrade, the next level cost is 10 × 1.1 = 11, and the row keeps its count.
        assertEquals("11", text(row(list, 0), R.id.tv_feed_cast));
    }

    @Test
    public void rowFirstBoundWhileScrollingIgnoresTaps() throws Exception {
        longCycles();
        MainActivity main = startHome();
        RecyclerView list = main.findViewById(R.id.rlv);
        ((HomeAdapter) list.getAdapter()).setScrolling(true);
        rebound(list, 0).findViewById(R.id.lay_btn).performClick();
        assertEquals("600", text(main, R.id.tv_gold));
    }
}
