/*
 * Holds a reply with a share count and a list of entries, each with a nickname, a time and a
 * description as raw strings.
 */
package com.evmetix.legend.main.withdraw.entry;

import java.io.Serializable;
import java.util.List;

public class WithdrawListEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * An int, so a missing key reads as 0 rather than null.
         */
        private int share_num;
        /**
         * Null, not empty, when the reply has no ret_list.
         */
        private List<RetListBean> ret_list;

        public int getShare_num() {
            return share_num;
        }

        public List<RetListBean> getRet_list() {
            return ret_list;
        }

        public static class RetListBean implements Serializable {

            private String nickname;
            private String time;
            private String desc;

            public String getNickname() {
                return nickname;
            }

            public String getTime() {
                return time;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
