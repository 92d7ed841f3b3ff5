/*
 * Serializable model of an investment list whose entries have an id, desc, icon and a cost given
 * as count at unit. Unlike the other models, each entry also has setters, so callers can edit
 * entries after loading.
 */
package com.evmetix.legend.main.invest.entry;

import java.io.Serializable;
import java.util.List;

public class InvestListEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<InvestmentListBean> investment_list;

        public List<InvestmentListBean> getInvestment_list() {
            return investment_list;
        }

        public static class InvestmentListBean implements Serializable {

            private String id;
            private String desc;
            private String icon;
            /**
             * count and unit are read as a pair: GoldCalculator.pickAffordableIds expands them to
             * count × 10000^unit, so 3 at unit 1 costs 30000.
             */
            private float count;
            private int unit;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public float getCount() {
                return count;
            }

            public void setCount(float count) {
                this.count = count;
            }

            public int getUnit() {
                return unit;
            }

            public void setUnit(int unit) {
                this.unit = unit;
            }
        }
    }
}
