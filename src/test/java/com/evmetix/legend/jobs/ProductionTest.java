/*
 * Robolectric tests that run the home screen's production until the lifetime total moves from 995
 * to the level-1 mark of 1000, then check the stored gold. Starting from a balance of 600, the
 * total rises by 5 either way: with double time active the balance gains 10 (610), and with
 * double_ttl set to 0 it gains 5 (605).
 */
package com.evmetix.legend.jobs;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.town.core.ManageDbHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProductionTest extends AppTestBase {

    /** Runs production until the lifetime total (995 at start) reaches level 1 at 1000. */
    private MyGoldEntry produceUntilNextLevel() {
        MainActivity main = startHome();
        // Waits for the level title 村长, which shows that level 1 has been reached.
        assertTrue(idleUntil(() -> "村长".equals(text(main, R.id.tv_level))));
        MyGoldEntry stored = ManageDbHelper.getInstance(main).loadGold();
        // The shown balance must equal the stored money cut to a whole number.
        assertEquals(text(main, R.id.tv_gold), String.valueOf((int) stored.getMoney()));
        assertEquals(1000f, stored.getTotalMoney(), 0);
        assertEquals(1, stored.getLevel());
        return stored;
    }

    @Test
    public void doubleTimeDoublesTheBalancesShare() {
        assertEquals(610f, produceUntilNextLevel().getMoney(), 0);
    }

    @Test
    public void withoutDoubleTimeBalanceAndTotalGrowAlike() throws Exception {
        String info = new String(Files.readAllBytes(Paths.get("stubs/server/data/behaviors/info.json")), "UTF-8");
        // With no double time, balance and total both gain the same 5.
        server.answer("behaviors/info", info.replace("\"double_ttl\":600", "\"double_ttl\":0"));
        assertEquals(605f, produceUntilNextLevel().getMoney(), 0);
    }
}
