package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 行业分类（industry 接口）
 */
public class ClassRoomIndustryBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
