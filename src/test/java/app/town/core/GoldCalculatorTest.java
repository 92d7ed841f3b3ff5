/*
 * Pins GoldCalculator's arithmetic on amounts held as a float plus a unit, where each unit is
 * worth 10000 of the unit below. It covers carrying and borrowing, level costs, upgrade counts,
 * level thresholds, offline gold and investment picks. assertGold allows an error of 1e-5 because
 * the money is a float.
 */
package app.town.core;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.invest.entry.InvestListEntity;
import com.evmetix.legend.main.me.entry.LevelListEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GoldCalculatorTest extends AppTestBase {

    private static void assertGold(float money, int unit, MyGoldEntry actual) {
        assertEquals(unit, actual.getUnit());
        assertEquals(money, actual.getMoney(), 1e-5);
    }

    @Test
    public void amountsCarryAcrossUnits() {
        // 9999 + 1 = 10000 at unit 0 carries to 1 at unit 1; the last argument is a ratio on the
        // added amount, 1 here.
        assertGold(1, 1, GoldCalculator.addGold(9999, 0, 1, 0, 1));
        // 7500 × 2 = 15000 at unit 1, which becomes 1.5 at unit 2.
        assertGold(1.5f, 2, GoldCalculator.multiply(7500, 1, 2));
        // Borrowing works downward: 1 at unit 1 minus 1 leaves 9999 at unit 0.
        assertGold(9999, 0, GoldCalculator.subtractGold(1, 1, 1, 0));
        // 20000 at unit 2 is shown as 2 at unit 3.
        assertGold(2, 3, GoldCalculator.toDisplayEntry(new MyGoldEntry(20000, 2)));
        assertEquals("兆", GoldCalculator.unitName(3));
    }

    @Test
    public void addsWithRatioAndRefusesAShortBalance() {
        // 500 × ratio 2 = 1000 at unit 0; added to 10000 it gives 11000, shown as 1.1 at unit 1.
        assertGold(1.1f, 1, GoldCalculator.addGold(1, 1, 500, 0, 2));
        assertGold(0, 0, GoldCalculator.subtractGold(5, 1, 5, 1));
        // A balance of 9999 cannot pay 1 at unit 1 (10000), so null is returned instead of a
        // negative amount.
        assertNull(GoldCalculator.subtractGold(9999, 0, 1, 1));
        // Equal amounts count as affordable.
        assertTrue(GoldCalculator.canAfford(1, 1, 10000, 0));
        assertFalse(GoldCalculator.canAfford(9999, 0, 1, 1));
    }

    @Test
    public void levelCostsGrowByCostAdd() {
        // The level 2 cost is 100 × 1.1² = 121; times the factor 0.5 it is 60.5.
        assertGold(60.5f, 0, GoldCalculator.nextCost(2, 100, 1.1f, 0, 0.5f));
        // Levels 0 to 2 sum to 100 + 110 + 121 = 331.
        assertGold(331, 0, GoldCalculator.totalCost(3, 100, 1.1f, 0, 1));
        // The same sum at unit 1, showing that the unit passes through unchanged.
        assertGold(3.31f, 1, GoldCalculator.totalCost(3, 1, 1.1f, 1, 1));
        assertEquals(3, GoldCalculator.maxUpgradeCount(331.1f, 0, 100, 1.1f, 0));
        // 330 is one short of the 331 that three levels cost, so only two fit; 99 cannot pay the
        // first 100.
        assertEquals(2, GoldCalculator.maxUpgradeCount(330, 0, 100, 1.1f, 0));
        assertEquals(0, GoldCalculator.maxUpgradeCount(99, 0, 100, 1.1f, 0));
        // 1亿 pays 1万 × (2^13 - 1), not 2^14 - 1
        assertEquals(13, GoldCalculator.maxUpgradeCount(1, 2, 1, 2, 1));
    }

    @Test
    public void levelIsReachedAtItsLifetimeTotal() {
        // LevelListEntity has no setters, so Gson fills it here as it would from the config reply.
        LevelListEntity level = new Gson().fromJson("{\"name\":\"镇长\",\"add_gold\":1,\"add_gold_unit\":1}", LevelListEntity.class);
        assertFalse(GoldCalculator.reachLevel(9999, 0, level));
        // The threshold is 1 at unit 1; 0.5 at unit 2 is 5000 at unit 1 and also passes.
        assertTrue(GoldCalculator.reachLevel(1, 1, level));
        assertTrue(GoldCalculator.reachLevel(0.5f, 2, level));
    }

    @Test
    public void offlineGoldCountsWholeCyclesOfUnlockedFactories() {
        ManageDbHelper db = ManageDbHelper.getInstance(RuntimeEnvironment.getApplication());
        // 2 per 3 s cycle, 1万 per cycle with base_time 0, and a locked factory
        db.saveManage(new HomeManageGreenDaoEntity(1L, "1", 1, "a", 2, 0, 3, 10, 0, 1.1f, 0, 0, 0, 1, 1, 1, 2));
        db.saveManage(new HomeManageGreenDaoEntity(2L, "2", 1, "b", 1, 1, 0, 10, 0, 1.1f, 0, 0, 0, 1, 1, 1, 2));
        db.saveManage(new HomeManageGreenDaoEntity(3L, "3", 1, "c", 500, 0, 1, 10, 0, 1.1f, 0, 0, 1, 1, 1, 1, 2));
        // 10.0006 at unit 1 is 100006: row 1 completes three 3 s cycles in 10 s for 6, with the
        // spare second dropped; row 2 adds 1万 for each of the 10 seconds; locked row 3 adds
        // nothing.
        assertGold(10.0006f, 1, GoldCalculator.calculateGold(RuntimeEnvironment.getApplication(), 10));
    }

    @Test
    public void investmentsArePaidInListOrder() {
        List<InvestListEntity.DataBean.InvestmentListBean> investments = new Gson().fromJson(
                "[{\"id\":\"a\",\"count\":1,\"unit\":1},{\"id\":\"b\",\"count\":5000,\"unit\":0},{\"id\":\"c\",\"count\":6000,\"unit\":0}]",
                new TypeToken<List<InvestListEntity.DataBean.InvestmentListBean>>() {}.getType());
        // 1.5 at unit 1 is 15000: "a" takes 10000, "b" takes the remaining 5000, and "c" at 6000
        // no longer fits.
        assertEquals(Arrays.asList("a", "b"), GoldCalculator.pickAffordableIds(new MyGoldEntry(1.5f, 1), investments));
    }
}
