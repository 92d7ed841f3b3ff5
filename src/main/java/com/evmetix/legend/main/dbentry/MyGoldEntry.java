/*
 * Holds the player's current money amount and unit, a total amount and unit, and a level, with
 * plain accessors and no arithmetic.
 */
package com.evmetix.legend.main.dbentry;

/**
 * 用户金币体系
 */
public class MyGoldEntry {
    /**
     * The initializer gives 1 to every instance built by the no-arg or two-argument constructor;
     * only the full constructor replaces it, and it accepts null as well.
     */
    private Long id = 1L;
    private float money;
    private int unit;

    private float totalMoney;
    private int totalUnit;

    private int level;

    public MyGoldEntry() {
    }

    public MyGoldEntry(Long id, float money, int unit, float totalMoney,
            int totalUnit, int level) {
        this.id = id;
        this.money = money;
        this.unit = unit;
        this.totalMoney = totalMoney;
        this.totalUnit = totalUnit;
        this.level = level;
    }

    /**
     * Sets only the current amount and unit, so the totals and the level stay at zero.
     */
    public MyGoldEntry(float money, int unit) {
        this.money = money;
        this.unit = unit;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(float totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTotalUnit() {
        return totalUnit;
    }

    public void setTotalUnit(int totalUnit) {
        this.totalUnit = totalUnit;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
