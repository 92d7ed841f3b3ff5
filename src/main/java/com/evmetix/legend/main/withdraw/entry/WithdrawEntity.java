/*
 * Holds the withdraw screen's reply: a rules text, a daily block with a required level, and a list
 * of withdrawal options. Every field is read-only once parsed, because there are getters only.
 * Missing ints read as 0 and missing strings or lists as null.
 */
package com.evmetix.legend.main.withdraw.entry;

import java.io.Serializable;
import java.util.List;

public class WithdrawEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Kept as one string exactly as sent; no splitting or formatting is done here.
         */
        private String extract_rules;
        private DayInfoBean day_info;
        private List<ExtractListBean> extract_list;

        public String getExtract_rules() {
            return extract_rules;
        }

        public DayInfoBean getDay_info() {
            return day_info;
        }

        public List<ExtractListBean> getExtract_list() {
            return extract_list;
        }

        public static class DayInfoBean implements Serializable {

            private String desc;
            /**
             * A plain int, so a reply without it reads as level 0.
             */
            private int need_level;

            public String getDesc() {
                return desc;
            }

            public int getNeed_level() {
                return need_level;
            }
        }

        public static class ExtractListBean implements Serializable {

            private int tx_id;
            private String type;
            /**
             * Unlike the int counters below, amount is a string, so it keeps whatever text the
             * server formats.
             */
            private String amount;
            private String desc;
            /**
             * status and btn_status are separate ints kept as sent; this class gives their values
             * no meaning.
             */
            private int status;
            private int btn_status;
            private int current;
            private int all;
            private int invite_num;
            /**
             * Message text carried with the option; nothing here decides when it is used.
             */
            private String toast;

            public int getTx_id() {
                return tx_id;
            }

            public String getType() {
                return type;
            }

            public String getAmount() {
                return amount;
            }

            public String getDesc() {
                return desc;
            }

            public int getStatus() {
                return status;
            }

            public int getBtn_status() {
                return btn_status;
            }

            public int getCurrent() {
                return current;
            }

            public int getAll() {
                return all;
            }

            public int getInvite_num() {
                return invite_num;
            }

            public String getToast() {
                return toast;
            }
        }
    }
}
