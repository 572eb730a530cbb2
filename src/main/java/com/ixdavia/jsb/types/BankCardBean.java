package com.ixdavia.jsb.types;

import java.util.List;

/** The user's bank cards: GET api/balance/bank-card (ManageBank, Withdrawals). */
public class BankCardBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int pbId;
        private String pbBank;
        private String pbNumber;
        private String pbIdentity;

        public int getPbId() {
            return pbId;
        }

        public String getPbBank() {
            return pbBank;
        }

        public String getPbNumber() {
            return pbNumber;
        }

        public String getPbIdentity() {
            return pbIdentity;
        }
    }
}
