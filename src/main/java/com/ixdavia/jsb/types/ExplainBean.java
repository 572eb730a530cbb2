package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 我的解读 (user/{uid}/explain)
 */
public class ExplainBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int lawExplainId;
        private String title;
        private int userCount;
        private String moneySum;

        public int getLawExplainId() {
            return lawExplainId;
        }

        public String getTitle() {
            return title;
        }

        public int getUserCount() {
            return userCount;
        }

        public String getMoneySum() {
            return moneySum;
        }
    }
}
