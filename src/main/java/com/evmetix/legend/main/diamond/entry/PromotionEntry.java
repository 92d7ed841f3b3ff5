/*
 * Read-only Serializable model whose data carries a promotion's title and desc, gold_time,
 * left_num and an ad_type string. Fields keep snake_case names, and only getters are exposed.
 */
package com.evmetix.legend.main.diamond.entry;

import java.io.Serializable;

public class PromotionEntry implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String title;
        private String desc;
        private int gold_time;
        private int left_num;
        private String ad_type;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public int getGold_time() {
            return gold_time;
        }

        public int getLeft_num() {
            return left_num;
        }

        public String getAd_type() {
            return ad_type;
        }
    }
}
