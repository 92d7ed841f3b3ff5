/*
 * One entry of the config's level_list; GoldCalculator.reachLevel compares a lifetime gold total
 * against add_gold at add_gold_unit.
 */
package com.evmetix.legend.main.me.entry;

import java.io.Serializable;

public class LevelListEntity implements Serializable {

    private String name;
    private int add_gold;
    private int add_gold_unit;

    public String getName() {
        return name;
    }

    public int getAdd_gold() {
        return add_gold;
    }

    public int getAdd_gold_unit() {
        return add_gold_unit;
    }
}
