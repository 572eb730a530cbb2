package com.ixdavia.jsb.types;

import java.util.List;

/** The user's invoice titles: GET api/self/invoice, api/invoice2/index (Invoice, Recharge). */
public class InvoiceBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String invoiceTo;

        public String getInvoiceTo() {
            return invoiceTo;
        }
    }
}
