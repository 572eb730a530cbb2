package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 咨询师的解读（counselor/cou-explain 接口）
 */
public class ConsultItemLawBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private int lawExplainId;
            private String title;
            private long createdAt;

            public int getLawExplainId() {
                return lawExplainId;
            }

            public String getTitle() {
                return title;
            }

            public long getCreatedAt() {
                return createdAt;
            }
        }
    }
}
