/*
 * Serializable model of a challenge response. data holds finished_count and all_count plus a list
 * of pages; each page has an id, an icon and its own list of entries with status, title and desc.
 * Fields keep snake_case names and have only getters, so code outside can read them but never set
 * them. Every level is Serializable, so the whole tree can go wherever Serializable is accepted,
 * such as an Intent extra.
 */
package com.evmetix.legend.main.challenge.entry;

import java.io.Serializable;
import java.util.List;

public class ChallengeEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int finished_count;
        private int all_count;
        /**
         * The getters return the stored lists themselves, not copies, so a change made by one
         * caller is seen by every other reader.
         */
        private List<PageListBean> page_list;

        public int getFinished_count() {
            return finished_count;
        }

        public int getAll_count() {
            return all_count;
        }

        public List<PageListBean> getPage_list() {
            return page_list;
        }

        public static class PageListBean implements Serializable {

            private String id;
            private String icon;
            private List<RetListBean> ret_list;

            public String getId() {
                return id;
            }

            public String getIcon() {
                return icon;
            }

            public List<RetListBean> getRet_list() {
                return ret_list;
            }

            public static class RetListBean implements Serializable {

                private int status;
                private String title;
                private String desc;

                public int getStatus() {
                    return status;
                }

                public String getTitle() {
                    return title;
                }

                public String getDesc() {
                    return desc;
                }
            }
        }
    }
}
