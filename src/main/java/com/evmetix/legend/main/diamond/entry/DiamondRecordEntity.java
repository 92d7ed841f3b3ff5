/*
 * Read-only Serializable model of diamond records. data holds a list of entries, each with a desc,
 * an operate_time kept as text and an int amount. Getters return stored values directly, including
 * the list itself.
 */
package com.evmetix.legend.main.diamond.entry;

import java.io.Serializable;
import java.util.List;

public class DiamondRecordEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<RetListBean> ret_list;

        public List<RetListBean> getRet_list() {
            return ret_list;
        }

        public static class RetListBean implements Serializable {

            private String desc;
            private String operate_time;
            private int amount;

            public String getDesc() {
                return desc;
            }

            public String getOperate_time() {
                return operate_time;
            }

            public int getAmount() {
                return amount;
            }
        }
    }
}
