package com.ixdavia.jsb.types;

import java.util.List;

/** The recharge amounts on offer: GET api/recharge/index (Recharge). */
public class RechargeOrderBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String money;
        private int pointId;
        /** set on the client: the row picked in the list (OrderViewAdapter) */
        private boolean seletedStatus;

        public String getMoney() {
            return money;
        }

        public int getPointId() {
            return pointId;
        }

        public boolean isSeletedStatus() {
            return seletedStatus;
        }

        public void setSeletedStatus(boolean seletedStatus) {
            this.seletedStatus = seletedStatus;
        }
    }
}
