package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 我的咨询 (user/{uid}/consult)
 */
public class MyConsultBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String title;
        private int userCount;
        private String moneySum;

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
