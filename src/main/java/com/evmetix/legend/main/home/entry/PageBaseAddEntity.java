/*
 * Serializable holder of a float base_add amount and a nullable Integer base_add_unit, the same
 * pair of fields that HomeManageEntity's PageListBean carries.
 */
package com.evmetix.legend.main.home.entry;

import java.io.Serializable;

public class PageBaseAddEntity implements Serializable {
    private float   base_add;
    private Integer base_add_unit;

    public float getBase_add() {
        return base_add;
    }

    public void setBase_add(float base_add) {
        this.base_add = base_add;
    }

    public Integer getBase_add_unit() {
        return base_add_unit;
    }

    public void setBase_add_unit(Integer base_add_unit) {
        this.base_add_unit = base_add_unit;
    }
}
