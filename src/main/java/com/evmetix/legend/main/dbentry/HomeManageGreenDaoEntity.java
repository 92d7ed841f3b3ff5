/*
 * Holds one upgradeable item's row of game state: its level, name, a set of float amounts with
 * integer unit fields beside them, timing, lock state, an upgrade counter and two profit values.
 * It has no logic of its own. It is filled either all at once through the full constructor or
 * field by field through the no-arg constructor and setters, and read back through getters. The
 * fields are a mix of boxed and primitive types, so some may be null while the others always hold
 * a number.
 */
package com.evmetix.legend.main.dbentry;

public class HomeManageGreenDaoEntity {
    /**
     * Numeric key, kept apart from the String id below; the two are set and read independently,
     * and this one may be null.
     */
    private Long _id;
    private String id;                       //房屋， 汽车， 保全

    private Integer level;                    //当前等级
    private String name;                     //名称

    /**
     * Each float amount here has its own integer unit field next to it, and this class never
     * combines the two, so callers must read and write them as a pair.
     */
    private float base_add;
    private Integer base_add_unit;

    /**
     * Boxed Integer, so it stays null until set, and unboxing it to int would throw a
     * NullPointerException.
     */
    private Integer base_time;

    /**
     * base_cost pairs with base_cost_unit, while cost_add has no unit field of its own.
     */
    private float base_cost;
    private Integer base_cost_unit;
    private float cost_add;

    /**
     * Its unit field is a primitive int, so it reads 0 when never set, unlike base_add_unit and
     * base_cost_unit, which read null.
     */
    private float base_all_cast;              //升级完毕后总成本
    private int base_all_cast_unit;

    private Integer lock_status;              //锁定状态

    private int level_up_count;               //升级前消费次数

    /**
     * The two profit values have no unit fields and default to 0.0f.
     */
    private float base_add_profit;
    private float base_cast_profit;

    private int challenge_level;

    /**
     * The arguments must follow this exact order; several neighbours share a type (float, Integer
     * or int), so swapping two of them still compiles and silently stores values in the wrong
     * fields.
     */
    public HomeManageGreenDaoEntity(Long _id, String id, Integer level,
            String name, float base_add, Integer base_add_unit, Integer base_time,
            float base_cost, Integer base_cost_unit, float cost_add,
            float base_all_cast, int base_all_cast_unit, Integer lock_status,
            int level_up_count, float base_add_profit, float base_cast_profit,
            int challenge_level) {
        this._id = _id;
        this.id = id;
        this.level = level;
        this.name = name;
        this.base_add = base_add;
        this.base_add_unit = base_add_unit;
        this.base_time = base_time;
        this.base_cost = base_cost;
        this.base_cost_unit = base_cost_unit;
        this.cost_add = cost_add;
        this.base_all_cast = base_all_cast;
        this.base_all_cast_unit = base_all_cast_unit;
        this.lock_status = lock_status;
        this.level_up_count = level_up_count;
        this.base_add_profit = base_add_profit;
        this.base_cast_profit = base_cast_profit;
        this.challenge_level = challenge_level;
    }

    /**
     * Leaves every boxed field null and every primitive field at zero until the setters run.
     */
    public HomeManageGreenDaoEntity() {
    }

    public float getBase_all_cast() {
        return base_all_cast;
    }

    public void setBase_all_cast(float base_all_cast) {
        this.base_all_cast = base_all_cast;
    }

    public int getBase_all_cast_unit() {
        return base_all_cast_unit;
    }

    public void setBase_all_cast_unit(int base_all_cast_unit) {
        this.base_all_cast_unit = base_all_cast_unit;
    }

    public int getLevel_up_count() {
        return level_up_count;
    }

    public void setLevel_up_count(int level_up_count) {
        this.level_up_count = level_up_count;
    }

    public float getBase_add() {
        return base_add;
    }

    public void setBase_add(float base_add) {
        this.base_add = base_add;
    }

    /**
     * May return null, so a plain int assignment from it throws a NullPointerException when the
     * value was never set.
     */
    public Integer getBase_add_unit() {
        return base_add_unit;
    }

    public void setBase_add_unit(Integer base_add_unit) {
        this.base_add_unit = base_add_unit;
    }

    public float getBase_cost() {
        return base_cost;
    }

    public void setBase_cost(float base_cost) {
        this.base_cost = base_cost;
    }

    public Integer getBase_cost_unit() {
        return base_cost_unit;
    }

    public void setBase_cost_unit(Integer base_cost_unit) {
        this.base_cost_unit = base_cost_unit;
    }

    public Integer getBase_time() {
        return base_time;
    }

    public void setBase_time(Integer base_time) {
        this.base_time = base_time;
    }

    public float getCost_add() {
        return cost_add;
    }

    public void setCost_add(float cost_add) {
        this.cost_add = cost_add;
    }



    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getLock_status() {
        return this.lock_status;
    }

    public void setLock_status(Integer lock_status) {
        this.lock_status = lock_status;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the numeric key, which is separate from getId's String.
     */
    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public float getBase_add_profit() {
        return base_add_profit;
    }

    public void setBase_add_profit(float base_add_profit) {
        this.base_add_profit = base_add_profit;
    }

    public float getBase_cast_profit() {
        return base_cast_profit;
    }

    public void setBase_cast_profit(float base_cast_profit) {
        this.base_cast_profit = base_cast_profit;
    }

    public int getChallenge_level() {
        return challenge_level;
    }

    public void setChallenge_level(int challenge_level) {
        this.challenge_level = challenge_level;
    }
}
