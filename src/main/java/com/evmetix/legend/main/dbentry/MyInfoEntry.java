/*
 * Carries two float coefficients, one for profit and one for upgrade cost, with plain accessors.
 */
package com.evmetix.legend.main.dbentry;

public class MyInfoEntry {
    private float profit_coe;        //收益系数
    private float change_coe;        //升级成本系数

    public MyInfoEntry(float profit_coe, float change_coe) {
        this.profit_coe = profit_coe;
        this.change_coe = change_coe;
    }

    /**
     * Leaves both coefficients at 0.0f.
     */
    public MyInfoEntry() {
    }

    public float getProfit_coe() {
        return profit_coe;
    }

    public void setProfit_coe(float profit_coe) {
        this.profit_coe = profit_coe;
    }

    public float getChange_coe() {
        return change_coe;
    }

    public void setChange_coe(float change_coe) {
        this.change_coe = change_coe;
    }
}
