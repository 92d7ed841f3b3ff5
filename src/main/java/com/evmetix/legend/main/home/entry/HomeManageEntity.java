/*
 * Holds one home-page response as plain serializable data: a top level with an int code, an
 * encrypt flag, a message and a DataBean payload, where DataBean carries balance figures, a
 * current level and a list of PageListBean entries. The classes hold no logic; each getter returns
 * its field as stored and each setter overwrites it, so whatever fills them decides every value.
 * DataBean and PageListBean are static nested classes, so either can be created without an outer
 * instance. All three implement Serializable so the whole object graph can pass through Java
 * serialization.
 */
package com.evmetix.legend.main.home.entry;

import java.io.Serializable;
import java.util.List;

public class HomeManageEntity implements Serializable {

    /**
     * Plain int, so it reads 0 when never set, and that can't be told apart from an explicit zero.
     */
    private int code;
    private DataBean data;
    /**
     * Boxed Boolean, so it stays null when never set; unboxing it in a condition such as if
     * (getEncrypt()) would then throw NullPointerException.
     */
    private Boolean encrypt;
    private String  message;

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
     * Static, so Java serialization writes it without a reference to an outer HomeManageEntity; it
     * must stay Serializable because the outer class holds it in a field.
     */
    public static class DataBean implements Serializable{

        /**
         * Each balance is a float amount paired with an int unit field, and the two only mean
         * something read together, as InvestListAdapter passes its coinBalance and coinUnit side
         * by side to GoldCalculator.
         */
        private float coin_balance;
        private int   coin_unit;
        private int   current_level;
        /**
         * Set independently of coin_balance; nothing in this class ties the total to the current
         * balance.
         */
        private float total_coin_balance;
        private int total_coin_unit;
        /**
         * Null until set, since no empty list is created by default, so a caller iterating it must
         * check for null first.
         */
        private List<PageListBean> page_list;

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

        public int getCurrent_level() {
            return current_level;
        }

        public void setCurrent_level(int current_level) {
            this.current_level = current_level;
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

        public List<PageListBean> getPage_list() {
            return page_list;
        }

        public void setPage_list(List<PageListBean> page_list) {
            this.page_list = page_list;
        }

        /**
         * Mixes primitive fields, which default to 0, with boxed Integer fields, which stay null
         * until set.
         */
        public static class PageListBean implements Serializable{

            private float base_add;
            private float base_add_profit;
            private float base_cast_profit;
            private float base_all_cast;
            private int base_all_cast_unit;
            /**
             * base_add_unit, base_cost_unit, base_time, level and lock_status are Integer rather
             * than int, so each can be null and throws NullPointerException if unboxed without a
             * check.
             */
            private Integer base_add_unit;
            private float base_cost;
            private Integer base_cost_unit;
            private Integer base_time;
            private float cost_add;
            private String id;
            //当前可解锁的最高关卡值
            private int challenge_level;
            //当前最高解锁关卡
            private Integer level;
            private int level_up_count;
            private Integer lock_status;
            /**
             * An int rather than a boolean, so the class itself places no limit on the values
             * stored.
             */
            private int is_gif;

            public int getIs_gif() {
                return is_gif;
            }

            public void setIs_gif(int is_gif) {
                this.is_gif = is_gif;
            }

            public int getChallenge_level() {
                return challenge_level;
            }

            public void setChallenge_level(int challenge_level) {
                this.challenge_level = challenge_level;
            }

            public float getBase_add_profit() {
                return base_add_profit;
            }

            public void setBase_add_profit(float base_add_profit) {
                this.base_add_profit = base_add_profit;
            }

            public float getBase_cast_profit() {
                return base_cast_profit;
            }

            public void setBase_cast_profit(float base_cast_profit) {
                this.base_cast_profit = base_cast_profit;
            }

            public float getBase_all_cast() {
                return base_all_cast;
            }

            public void setBase_all_cast(float base_all_cast) {
                this.base_all_cast = base_all_cast;
            }

            public int getBase_all_cast_unit() {
                return base_all_cast_unit;
            }

            public void setBase_all_cast_unit(int base_all_cast_unit) {
                this.base_all_cast_unit = base_all_cast_unit;
            }

            public int getLevel_up_count() {
                return level_up_count;
            }

            public void setLevel_up_count(int level_up_count) {
                this.level_up_count = level_up_count;
            }

            /**
             * An ordinary instance field despite sitting among the accessors; getName and setName
             * at the end of the class read and write it.
             */
            private String  name;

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

            public float getBase_cost() {
                return base_cost;
            }

            public void setBase_cost(float base_cost) {
                this.base_cost = base_cost;
            }

            public Integer getBase_cost_unit() {
                return base_cost_unit;
            }

            public void setBase_cost_unit(Integer base_cost_unit) {
                this.base_cost_unit = base_cost_unit;
            }

            public Integer getBase_time() {
                return base_time;
            }

            public void setBase_time(Integer base_time) {
                this.base_time = base_time;
            }

            public float getCost_add() {
                return cost_add;
            }

            public void setCost_add(float cost_add) {
                this.cost_add = cost_add;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Returns the boxed value as stored, so it is null when level was never set.
             */
            public Integer getLevel() {
                return level;
            }

            public void setLevel(Integer level) {
                this.level = level;
            }

            public Integer getLock_status() {
                return lock_status;
            }

            public void setLock_status(Integer lock_status) {
                this.lock_status = lock_status;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
