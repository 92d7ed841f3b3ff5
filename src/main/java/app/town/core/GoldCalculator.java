/*
 * Expands each (money, unit) pair into one double, does plain double arithmetic, and folds the
 * result back into a MyGoldEntry through toEntry. Callers pass raw fields rather than entries, so
 * amounts in any two units can be mixed. calculateGold also reads home items from ManageDbHelper
 * to total what the unlocked items yield over a number of seconds.
 */
package app.town.core;

import android.content.Context;

import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.dbentry.MyGoldEntry;
import com.evmetix.legend.main.invest.entry.InvestListEntity;
import com.evmetix.legend.main.me.entry.LevelListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币计算: an amount is money × 10000^unit, and every result comes back normalised.
 */
public class GoldCalculator {
    /**
     * The index is the unit, so unitName accepts units 0 to 11 and throws
     * ArrayIndexOutOfBoundsException for any other unit.
     */
    private static final String[] UNIT_NAMES = {"", "万", "亿", "兆", "京", "垓", "秭", "穰", "沟", "涧", "正", "载"};

    public static String unitName(int unit) {
        return UNIT_NAMES[unit];
    }

    /**
     * Example: 1 at unit 2 is 100000000 and 9999 at unit 1 is 99990000, so this returns true.
     */
    public static boolean canAfford(float money, int unit, float costMoney, int costUnit) {
        return value(money, unit) >= value(costMoney, costUnit);
    }

    /**
     * ratio scales only the added amount, not the existing balance. For example, 2 at unit 1 plus
     * 5000 at unit 0 with ratio 2 is 20000 + 10000 = 30000, returned as 3 at unit 1.
     */
    public static MyGoldEntry addGold(float money, int unit, float addMoney, int addUnit, float ratio) {
        return toEntry(value(money, unit) + value(addMoney, addUnit) * ratio);
    }

    /**
     * Returns null instead of a negative entry when the cost exceeds the balance; an exact match
     * yields 0 at unit 0.
     */
    public static MyGoldEntry subtractGold(float money, int unit, float costMoney, int costUnit) {
        double rest = value(money, unit) - value(costMoney, costUnit);
        return rest < 0 ? null : toEntry(rest);
    }

    public static MyGoldEntry doubleGold(MyGoldEntry entry) {
        return multiply(entry.getMoney(), entry.getUnit(), 2);
    }

    public static MyGoldEntry multiply(float money, int unit, float factor) {
        return toEntry(value(money, unit) * factor);
    }

    /**
     * The level number itself is the factor, so level 0 gives 0 at unit 0.
     */
    public static MyGoldEntry multiplyByLevel(int level, float money, int unit) {
        return multiply(money, unit, level);
    }

    /**
     * The cost grows geometrically with steps: base 100 with costAdd 1.1 and steps 2 gives 121
     * before ratio is applied.
     */
    public static MyGoldEntry nextCost(int steps, float baseCost, float costAdd, int costUnit, float ratio) {
        return toEntry(value(baseCost, costUnit) * Math.pow(costAdd, steps) * ratio);
    }

    /**
     * Sums count terms of the same geometric series; base 100 with costAdd 2 and count 3 gives 100
     * + 200 + 400 = 700. A count of 0 or less yields 0 at unit 0.
     */
    public static MyGoldEntry totalCost(int count, float baseCost, float costAdd, int costUnit, float ratio) {
        double cost = value(baseCost, costUnit);
        double total = 0;
        for (int i = 0; i < count; i++) {
            total += cost;
            cost *= costAdd;
        }
        return toEntry(total * ratio);
    }

    /**
     * Counts how many successive purchases the balance covers in total, matching totalCost. With
     * balance 700, base 100 and costAdd 2, the running totals 100, 300 and 700 fit and 1500 does
     * not, so the result is 3. Returns 0 when the first cost alone exceeds the balance.
     */
    public static int maxUpgradeCount(float money, int unit, float baseCost, float costAdd, int costUnit) {
        double balance = value(money, unit);
        double cost = value(baseCost, costUnit);
        double total = cost;
        int count = 0;
        while (total <= balance) {
            count++;
            cost *= costAdd;
            total += cost;
        }
        return count;
    }

    /**
     * Compares the given total against the level's add_gold threshold, both expanded from their
     * units.
     */
    public static boolean reachLevel(float totalMoney, int totalUnit, LevelListEntity level) {
        return value(totalMoney, totalUnit) >= value(level.getAdd_gold(), level.getAdd_gold_unit());
    }

    public static MyGoldEntry calculateGold(Context context, int seconds) {
        double total = 0;
        for (HomeManageGreenDaoEntity item : ManageDbHelper.getInstance(context).loadAllHomeItems()) {
            // Only items with lock_status 0 earn anything. A base_time of 0 is treated as 1 so the
            // division below never divides by zero.
            if (item.getLock_status() == 0) {
                int time = item.getBase_time() == 0 ? 1 : item.getBase_time();
                // seconds / time is integer division, so only whole periods count: 125 seconds
                // with a base_time of 60 earns two base_add amounts.
                total += value(item.getBase_add(), item.getBase_add_unit()) * (seconds / time);
            }
        }
        return toEntry(total);
    }

    /**
     * Re-normalises an entry whose money may have grown past 10000; for example, 25000 at unit 0
     * becomes 2.5 at unit 1.
     */
    public static MyGoldEntry toDisplayEntry(MyGoldEntry entry) {
        return toEntry(value(entry.getMoney(), entry.getUnit()));
    }

    public static MyGoldEntry copyEntry(MyGoldEntry entry) {
        return new MyGoldEntry(entry.getId(), entry.getMoney(), entry.getUnit(), entry.getTotalMoney(),
                entry.getTotalUnit(), entry.getLevel());
    }

    /**
     * Picks greedily in list order: each affordable item is taken and its cost deducted, and an
     * unaffordable item is skipped without stopping. With a balance of 500 and costs 300, 400 and
     * 150, the first and third are picked, leaving 50.
     */
    public static List<String> pickAffordableIds(MyGoldEntry balance, List<InvestListEntity.DataBean.InvestmentListBean> investments) {
        double rest = value(balance.getMoney(), balance.getUnit());
        List<String> ids = new ArrayList<>();
        for (InvestListEntity.DataBean.InvestmentListBean bean : investments) {
            double cost = value(bean.getCount(), bean.getUnit());
            if (rest >= cost) {
                rest -= cost;
                ids.add(bean.getId());
            }
        }
        return ids;
    }

    private static double value(double money, int unit) {
        return money * Math.pow(10000, unit);
    }

    /**
     * Divides by 10000 until the value is below 10000; for example, 123456789 becomes 1.23456789
     * at unit 2. Values under 10000, negatives included, stay at unit 0, and the float cast keeps
     * only about seven significant digits.
     */
    private static MyGoldEntry toEntry(double value) {
        int unit = 0;
        while (value >= 10000) {
            value /= 10000;
            unit++;
        }
        return new MyGoldEntry((float) value, unit);
    }
}
