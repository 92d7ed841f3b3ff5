/*
 * Serializable, getter-only model of an investment result. data carries the profit_coe and
 * change_coe floats, a ret_li list of buff entries with id, buff_type and buff_value, and an
 * investment_list. The InvestmentListBean nested here has the same fields as InvestListEntity's
 * but is a separate type without setters, so values pass between the two only by copying fields
 * one by one.
 */
package com.evmetix.legend.main.invest.entry;

import java.io.Serializable;
import java.util.List;

public class InvestSuccessEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private float profit_coe;
        private float change_coe;
        private List<RetLiBean> ret_li;
        private List<InvestmentListBean> investment_list;

        public float getProfit_coe() {
            return profit_coe;
        }

        public float getChange_coe() {
            return change_coe;
        }

        public List<RetLiBean> getRet_li() {
            return ret_li;
        }

        public List<InvestmentListBean> getInvestment_list() {
            return investment_list;
        }

        public static class RetLiBean implements Serializable {

            private String id;
            private int buff_type;
            private float buff_value;

            public String getId() {
                return id;
            }

            public int getBuff_type() {
                return buff_type;
            }

            public float getBuff_value() {
                return buff_value;
            }
        }

        public static class InvestmentListBean implements Serializable {

            private String id;
            private String desc;
            private String icon;
            /**
             * The same count and unit pair that GoldCalculator expands to count × 10000^unit.
             */
            private float count;
            private int unit;

            public String getId() {
                return id;
            }

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }

            public float getCount() {
                return count;
            }

            public int getUnit() {
                return unit;
            }
        }
    }
}
