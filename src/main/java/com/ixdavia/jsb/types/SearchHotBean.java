package com.ixdavia.jsb.types;

import java.util.List;

public class SearchHotBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String topicName;

        public String getTopicName() {
            return topicName;
        }
    }
}
