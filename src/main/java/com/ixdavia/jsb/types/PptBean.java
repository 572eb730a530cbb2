package com.ixdavia.jsb.types;

import java.util.List;

public class PptBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int pptId;
        private String pptImage;

        public int getPptId() {
            return pptId;
        }

        public String getPptImage() {
            return pptImage;
        }
    }
}
