/*
 * Holds a response as plain Serializable beans: an envelope with code, encrypt flag and message, a
 * data part with next_level and ret_list, and one RetListBean per list entry. Getters and setters
 * only store and return values, with no checks or defaults.
 */
package com.evmetix.legend.main.challenge.entry;

import java.io.Serializable;
import java.util.List;

public class ChallengeUpdateEntity implements Serializable {

    /**
     * Every number and flag is boxed, so a missing value stays null, and unboxing it, as in int c
     * = getCode(), throws NullPointerException.
     */
    private Integer code;
    private DataBean data;
    private Boolean encrypt;
    private String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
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
     * The nested classes are static and Serializable themselves, so the whole object graph can be
     * written with Java serialization as long as the List assigned to ret_list is serializable
     * too.
     */
    public static class DataBean implements Serializable {

        private Integer next_level;
        /**
         * May be null; callers iterating it need a null check first.
         */
        private List<RetListBean> ret_list;

        public Integer getNext_level() {
            return next_level;
        }

        public void setNext_level(Integer next_level) {
            this.next_level = next_level;
        }

        public List<RetListBean> getRet_list() {
            return ret_list;
        }

        public void setRet_list(List<RetListBean> ret_list) {
            this.ret_list = ret_list;
        }

        /**
         * One list entry. id is a String while the counters are Integer, so compare ids with
         * equals rather than ==.
         */
        public static class RetListBean implements Serializable {

            private Integer add_reward;
            private Integer add_value;
            private Integer all_count;
            private Integer buffer_type;
            private String desc;
            /**
             * finished_count and all_count are independent fields; nothing here keeps one at or
             * below the other.
             */
            private Integer finished_count;
            private String id;

            public Integer getAdd_reward() {
                return add_reward;
            }

            public void setAdd_reward(Integer add_reward) {
                this.add_reward = add_reward;
            }

            public Integer getAdd_value() {
                return add_value;
            }

            public void setAdd_value(Integer add_value) {
                this.add_value = add_value;
            }

            public Integer getAll_count() {
                return all_count;
            }

            public void setAll_count(Integer all_count) {
                this.all_count = all_count;
            }

            public Integer getBuffer_type() {
                return buffer_type;
            }

            public void setBuffer_type(Integer buffer_type) {
                this.buffer_type = buffer_type;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public Integer getFinished_count() {
                return finished_count;
            }

            public void setFinished_count(Integer finished_count) {
                this.finished_count = finished_count;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
