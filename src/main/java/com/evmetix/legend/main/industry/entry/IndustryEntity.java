/*
 * Read-only Serializable model of an industry list. data holds entries, each with a name, icon,
 * need_level, current_count, all_count, a reward kept as text and an int status. Fields keep
 * snake_case names with matching getters and no setters. The list getter returns the stored list,
 * not a copy, so a caller's changes are seen by every other reader.
 */
package com.evmetix.legend.main.industry.entry;

import java.io.Serializable;
import java.util.List;

public class IndustryEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<IndustryListBean> industry_list;

        public List<IndustryListBean> getIndustry_list() {
            return industry_list;
        }

        public static class IndustryListBean implements Serializable {

            private String name;
            private String icon;
            private int need_level;
            private int current_count;
            private int all_count;
            private String reward;
            private int status;

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public int getNeed_level() {
                return need_level;
            }

            public int getCurrent_count() {
                return current_count;
            }

            public int getAll_count() {
                return all_count;
            }

            public String getReward() {
                return reward;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
