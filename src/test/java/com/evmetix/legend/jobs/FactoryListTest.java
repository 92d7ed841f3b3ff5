/*
 * Checks the home factory list. On the first run the server's factories are shown and stored
 * through ManageDbHelper along with the gold totals. A later start reads the stored rows without
 * fetching again. A non-success code shows and stores nothing. A fully locked list keeps all its
 * rows over time. row fetches a bound row by adapter position, which relies on the list having
 * been laid out by then.
 */
package com.evmetix.legend.jobs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.town.core.ManageDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FactoryListTest extends AppTestBase {

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void allLockedFactoriesOutlastTheGifTicker() throws Exception {
        String list = new String(Files.readAllBytes(Paths.get("stubs/server/data/manage/management.json")), "UTF-8");
        // Every unlocked factory is switched to locked.
        server.answer("manage/management", list.replace("\"lock_status\":0", "\"lock_status\":1"));
        MainActivity main = startHome();
        // After idling, the list must still hold all ten rows, which shows nothing that runs in
        // the meantime drops them.
        idle(5100);
        assertEquals(10, ((RecyclerView) main.findViewById(R.id.rlv)).getAdapter().getItemCount());
    }

    @Test
    public void firstRunShowsAndStoresTheServersFactories() {
        MainActivity main = startHome();
        RecyclerView list = main.findViewById(R.id.rlv);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("夕阳红蜂蜜厂", text(row(list, 0), R.id.name));
        assertEquals("生产\n1次", text(row(list, 0), R.id.tv_feed_count));
        assertEquals("铁匠铺", text(row(list, 9), R.id.name));
        // The unlocked first row shows its batch count, while the locked last row shows the unlock
        // label.
        assertEquals("解锁", text(row(list, 9), R.id.tv_feed_count));
        assertEquals("600", text(main, R.id.tv_gold));
        assertEquals("村民", text(main, R.id.tv_level));
        ManageDbHelper db = ManageDbHelper.getInstance(main);
        assertEquals(10, db.loadAllHomeItems().size());
        assertEquals("果园", db.loadAllHomeItems().get(1).getName());
        // The stored total_money, 995, is a separate value from the 600 shown on screen.
        assertEquals(995f, db.loadGold().getTotalMoney(), 0);
    }

    @Test
    public void laterRunShowsTheStoredRows() {
        ManageDbHelper db = ManageDbHelper.getInstance(startHome());
        HomeManageGreenDaoEntity orchard = db.loadAllHomeItems().get(1);
        // The orchard is changed in the database to level 7 and unlocked, so the second start can
        // only show "7级" if it reads the stored row.
        orchard.setLevel(7);
        orchard.setLock_status(0);
        db.saveManage(orchard);
        RecyclerView list = startHome().findViewById(R.id.rlv);
        // Two starts produced a single management request, so the second start did not fetch.
        assertEquals(1, server.count("manage/management"));
        assertEquals("7级", text(row(list, 1), R.id.tv_weight));
        assertEquals("生产\n1次", text(row(list, 1), R.id.tv_feed_count));
    }

    @Test
    public void anotherServerCodeShowsAndStoresNothing() {
        // A code of 0 with an empty message stands for a failed answer.
        server.answer("manage/management", "{\"code\":0,\"message\":\"\"}");
        MainActivity main = startHome();
        // The request is still sent; only its result is discarded.
        assertTrue(server.posted("manage/management") != null);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rlv)).getAdapter().getItemCount());
        assertEquals(0, ManageDbHelper.getInstance(main).loadAllHomeItems().size());
        assertEquals(0f, ManageDbHelper.getInstance(main).loadGold().getMoney(), 0);
    }
}
