/*
 * Models a diamond-store response: a status code, a message, an encrypt flag and a data part
 * holding the diamond balance and the list of offers. DiamondAdapter renders that offer list.
 * Every level implements Serializable, so an instance can be passed whole through Java
 * serialization. That works only while the stored List objects are themselves serializable
 * implementations.
 */
package com.evmetix.legend.main.diamond.entry;

import java.io.Serializable;
import java.util.List;

public class DiamondEntity implements Serializable {

    /**
     * Primitive, so it reads 0 when absent rather than null.
     */
    private int code;
    private DataBean data;
    /**
     * Boxed, so three states are possible: true, false or null when never set.
     */
    private Boolean encrypt;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Boolean getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(Boolean encrypt) {
        this.encrypt = encrypt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested, so it holds no reference to an outer DiamondEntity and serializes on its own.
     */
    public static class DataBean implements Serializable {

        private int diamond_balance;
        /**
         * May be null; DiamondAdapter.getItemCount treats a null list as zero rows.
         */
        private List<DiamondListBean> diamond_list;

        public int getDiamond_balance() {
            return diamond_balance;
        }

        public void setDiamond_balance(int diamond_balance) {
            this.diamond_balance = diamond_balance;
        }

        public List<DiamondListBean> getDiamond_list() {
            return diamond_list;
        }

        public void setDiamond_list(List<DiamondListBean> diamond_list) {
            this.diamond_list = diamond_list;
        }

        /**
         * DiamondAdapter reads gold_type, gold_hour, diamonds_num, status and icon from each offer
         * to build its row.
         */
        public static class DiamondListBean implements Serializable {

            private String icon;
            private String ad_type;
            private int diamonds_num;
            /**
             * Its meaning depends on gold_type: an hour count when the type is 1 and a multiplier
             * when it is 2, as the row title shows.
             */
            private int gold_hour;
            private int gold_type;
            private String id;
            private int limit_num;
            /**
             * In the adapter, 0 selects one button background and any other value the other.
             */
            private int status;
            private String title;
            private String toast;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getAd_type() {
                return ad_type;
            }

            public void setAd_type(String ad_type) {
                this.ad_type = ad_type;
            }

            public int getDiamonds_num() {
                return diamonds_num;
            }

            public void setDiamonds_num(int diamonds_num) {
                this.diamonds_num = diamonds_num;
            }

            public int getGold_hour() {
                return gold_hour;
            }

            public void setGold_hour(int gold_hour) {
                this.gold_hour = gold_hour;
            }

            public int getGold_type() {
                return gold_type;
            }

            public void setGold_type(int gold_type) {
                this.gold_type = gold_type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getLimit_num() {
                return limit_num;
            }

            public void setLimit_num(int limit_num) {
                this.limit_num = limit_num;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getToast() {
                return toast;
            }

            public void setToast(String toast) {
                this.toast = toast;
            }
        }
    }
}
