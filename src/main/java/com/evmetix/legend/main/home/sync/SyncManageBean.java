/*
 * Serializable carrier of a page list of HomeManageGreenDaoEntity rows together with balance
 * figures, a current level and two float coefficients, change_coe and profit_coe. It repeats the
 * balance and level fields of HomeManageEntity.DataBean and adds the coefficients, but holds no
 * logic: each getter returns its field as stored and each setter overwrites it.
 */
package com.evmetix.legend.main.home.sync;

import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;

import java.io.Serializable;
import java.util.List;

public class SyncManageBean implements Serializable {
    /**
     * Null until set; Java serialization of an instance succeeds only if this list and every
     * element in it are serializable too.
     */
    private List<HomeManageGreenDaoEntity> page_list;
    /**
     * Both coefficients are plain floats, reading 0 when never set.
     */
    private float                          change_coe;
    private float                          profit_coe;
    private int                            current_level;
    private float                          coin_balance;
    private int                            coin_unit;
    private float                          total_coin_balance;
    private int                            total_coin_unit;

    public List<HomeManageGreenDaoEntity> getPage_list() {
        return page_list;
    }

    public void setPage_list(List<HomeManageGreenDaoEntity> page_list) {
        this.page_list = page_list;
    }

    public float getChange_coe() {
        return change_coe;
    }

    public void setChange_coe(float change_coe) {
        this.change_coe = change_coe;
    }

    public float getProfit_coe() {
        return profit_coe;
    }

    public void setProfit_coe(float profit_coe) {
        this.profit_coe = profit_coe;
    }

    public int getCurrent_level() {
        return current_level;
    }

    public void setCurrent_level(int current_level) {
        this.current_level = current_level;
    }

    public float getCoin_balance() {
        return coin_balance;
    }

    public void setCoin_balance(float coin_balance) {
        this.coin_balance = coin_balance;
    }

    public int getCoin_unit() {
        return coin_unit;
    }

    public void setCoin_unit(int coin_unit) {
        this.coin_unit = coin_unit;
    }

    public float getTotal_coin_balance() {
        return total_coin_balance;
    }

    public void setTotal_coin_balance(float total_coin_balance) {
        this.total_coin_balance = total_coin_balance;
    }

    public int getTotal_coin_unit() {
        return total_coin_unit;
    }

    public void setTotal_coin_unit(int total_coin_unit) {
        this.total_coin_unit = total_coin_unit;
    }
}
