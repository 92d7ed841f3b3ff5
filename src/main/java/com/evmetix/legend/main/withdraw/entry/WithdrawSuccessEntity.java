/*
 * Wraps a reply whose data carries only a description string; data is null when the reply has no
 * data object.
 */
package com.evmetix.legend.main.withdraw.entry;

import java.io.Serializable;

public class WithdrawSuccessEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
