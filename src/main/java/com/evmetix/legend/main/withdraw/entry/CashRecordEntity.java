/*
 * Holds a reply listing past cash-outs, each record with a title, a withdraw time and a
 * description kept as plain strings.
 */
package com.evmetix.legend.main.withdraw.entry;

import java.io.Serializable;
import java.util.List;

public class CashRecordEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null when the key is missing; nothing here sorts the records or parses the time strings.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements Serializable {

            private String title;
            private String withdraw_time;
            private String desc;

            public String getTitle() {
                return title;
            }

            public String getWithdraw_time() {
                return withdraw_time;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
