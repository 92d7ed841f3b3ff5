/*
 * Saves a factory row and the gold record twice each under the same keys, then drops the helper
 * singleton and reads back through a new instance. This shows that saves replace rather than add
 * and that every stored field survives a new session.
 */
package app.town.core;

import android.content.Context;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ManageDbHelperTest extends AppTestBase {

    @Test
    public void rowsAndGoldAreReplacedAndReadBackInANewSession() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManageDbHelper db = ManageDbHelper.getInstance(app);
        // An empty database still gives a gold record, with money 0 rather than null.
        assertEquals(0f, db.loadGold().getMoney(), 0);
        db.saveManage(new HomeManageGreenDaoEntity(2L, "2", 3, "果园", 20, 0, 3, 5.6f, 1, 1.12f, 7, 2, 1, 10, 2, 0.5f, 5));
        // The same id 2L, now with level 4 and lock_status 0, replaces the first row.
        db.saveManage(new HomeManageGreenDaoEntity(2L, "2", 4, "果园", 20, 0, 3, 5.6f, 1, 1.12f, 7, 2, 0, 10, 2, 0.5f, 5));
        db.saveGold(new MyGoldEntry(1L, 1.5f, 2, 3.25f, 3, 4));
        // The same key 1L, so money 2.5 replaces 1.5.
        db.saveGold(new MyGoldEntry(1L, 2.5f, 2, 3.25f, 3, 4));
        Field instance = ManageDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the static instance makes getInstance build a new helper, so the reads below go
        // through a fresh session.
        instance.set(null, null);

        db = ManageDbHelper.getInstance(app);
        List<HomeManageGreenDaoEntity> rows = db.loadAllHomeItems();
        // A single row shows that the second save replaced the first.
        assertEquals(1, rows.size());
        HomeManageGreenDaoEntity row = rows.get(0);
        assertEquals("2", row.getId());
        assertEquals(4, (int) row.getLevel());
        assertEquals("果园", row.getName());
        assertEquals(20f, row.getBase_add(), 0);
        assertEquals(3, (int) row.getBase_time());
        assertEquals(5.6f, row.getBase_cost(), 0);
        assertEquals(1, (int) row.getBase_cost_unit());
        assertEquals(1.12f, row.getCost_add(), 0);
        assertEquals(0, (int) row.getLock_status());
        assertEquals(2f, row.getBase_add_profit(), 0);
        assertEquals(0.5f, row.getBase_cast_profit(), 0);
        assertEquals(5, row.getChallenge_level());
        MyGoldEntry gold = db.loadGold();
        assertEquals(2.5f, gold.getMoney(), 0);
        assertEquals(2, gold.getUnit());
        assertEquals(3.25f, gold.getTotalMoney(), 0);
        assertEquals(3, gold.getTotalUnit());
        assertEquals(4, gold.getLevel());
    }
}
