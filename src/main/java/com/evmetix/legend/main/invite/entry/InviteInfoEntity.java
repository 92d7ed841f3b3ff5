/*
 * Holds the invite screen's reply as a tree: data carries the player's own invite info, a list of
 * invite tasks and a list of bound invitees. Each class is Serializable, so the whole tree can be
 * put in a Bundle or Intent. Object and list fields stay null and int fields stay 0 when their key
 * is missing. Apart from the diamond_status setters there are none, so values only arrive through
 * reflection-based parsing such as Gson.
 */
package com.evmetix.legend.main.invite.entry;

import java.io.Serializable;
import java.util.List;

public class InviteInfoEntity implements Serializable {

    /**
     * Null when the reply has no data object, so callers must check it before reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private InviteInfoBean invite_info;
        /**
         * Either list is null, not empty, when its key is missing from the reply.
         */
        private List<InviteTaskBean> invite_task;
        private List<BindListBean> bind_list;

        public InviteInfoBean getInvite_info() {
            return invite_info;
        }

        public List<InviteTaskBean> getInvite_task() {
            return invite_task;
        }

        public List<BindListBean> getBind_list() {
            return bind_list;
        }

        public static class InviteInfoBean implements Serializable {

            private String invite_code;
            /**
             * Kept as the raw string sent by the server; nothing here turns it into a boolean.
             */
            private String is_bind;
            private String nick_name;
            private String avatar_image;

            public String getInvite_code() {
                return invite_code;
            }

            public String getIs_bind() {
                return is_bind;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getAvatar_image() {
                return avatar_image;
            }
        }

        public static class InviteTaskBean implements Serializable {

            private String id;
            private String title;
            private int reward;
            /**
             * reward, need_num and invite_num are plain ints and read as 0 when absent.
             */
            private int need_num;
            private int invite_num;
            /**
             * Besides BindListBean's field of the same name, this is the only field with a setter,
             * so code can change it on the parsed object after the reply has been read.
             */
            private int diamond_status;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getReward() {
                return reward;
            }

            public int getNeed_num() {
                return need_num;
            }

            public int getInvite_num() {
                return invite_num;
            }

            public int getDiamond_status() {
                return diamond_status;
            }

            public void setDiamond_status(int diamond_status) {
                this.diamond_status = diamond_status;
            }
        }

        public static class BindListBean implements Serializable {

            private String id;
            private String avatar_image;
            /**
             * Like the task's reward, this is an int and reads as 0 when the key is missing.
             */
            private int reward;
            private int diamond_status;

            public String getId() {
                return id;
            }

            public String getAvatar_image() {
                return avatar_image;
            }

            public int getReward() {
                return reward;
            }

            public int getDiamond_status() {
                return diamond_status;
            }

            public void setDiamond_status(int diamond_status) {
                this.diamond_status = diamond_status;
            }
        }
    }
}
