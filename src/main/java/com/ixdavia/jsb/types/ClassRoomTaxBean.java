package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 税种分类（taxes 接口）
 */
public class ClassRoomTaxBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int taxesId;
        private String taxesName;

        public int getTaxesId() {
            return taxesId;
        }

        public String getTaxesName() {
            return taxesName;
        }
    }
}
