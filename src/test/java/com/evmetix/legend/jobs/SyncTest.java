/*
 * Robolectric tests that pausing the home screen posts the stored factory rows and gold to
 * manage/sync. The first test edits the stored rows and gold directly through ManageDbHelper
 * before pausing, so the post must reflect the database and not the screen. The second checks that
 * a refused factory list still leads to a sync with an empty list and a zero balance.
 */
package com.evmetix.legend.jobs;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.home.sync.SyncManageBean;
import com.google.gson.Gson;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.town.core.ManageDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SyncTest extends AppTestBase {

    @Test
    public void leavingHomePostsTheStoredState() throws Exception {
        String info = new String(Files.readAllBytes(Paths.get("stubs/server/data/behaviors/info.json")), "UTF-8");
        // change_coe comes from the info stub, so the sync must send 3.
        server.answer("behaviors/info", info.replace("\"change_coe\":1", "\"change_coe\":3"));
        MainActivity main = startHome();
        ManageDbHelper db = ManageDbHelper.getInstance(main);
        // The fourth stored row is raised to level 9 and saved, and the sync must show it at the
        // same index.
        HomeManageGreenDaoEntity mill = db.loadAllHomeItems().get(3);
        mill.setLevel(9);
        db.saveManage(mill);
        MyGoldEntry gold = db.loadGold();
        gold.setMoney(1234);
        gold.setLevel(2);
        db.saveGold(gold);
        // Pausing the activity is what triggers the sync post.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertTrue(idleUntil(() -> server.posted("manage/sync") != null));
        SyncManageBean sent = new Gson().fromJson(server.posted("manage/sync").get("business_data"), SyncManageBean.class);
        assertEquals(10, sent.getPage_list().size());
        assertEquals(9, (int) sent.getPage_list().get(3).getLevel());
        assertEquals(1234f, sent.getCoin_balance(), 0);
        // Only money and level were changed, so the total stays at the stub's 995.
        assertEquals(995f, sent.getTotal_coin_balance(), 0);
        assertEquals(2, sent.getCurrent_level());
        assertEquals(3f, sent.getChange_coe(), 0);
        assertEquals(1f, sent.getProfit_coe(), 0);
    }

    @Test
    public void leavingHomeAfterARefusedFactoryListStillSyncs() {
        // A code of 0 with no data refuses the factory list, so no rows are stored.
        server.answer("manage/management", "{\"code\":0,\"message\":\"\"}");
        MainActivity main = startHome();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertTrue(idleUntil(() -> server.posted("manage/sync") != null));
        SyncManageBean sent = new Gson().fromJson(server.posted("manage/sync").get("business_data"), SyncManageBean.class);
        assertEquals(0, sent.getPage_list().size());
        assertEquals(0f, sent.getCoin_balance(), 0);
    }
}
