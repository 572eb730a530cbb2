package com.ixdavia.jsb.types;

import java.util.List;

/** Topics: GET api/topic/index and the user's api/adept/topic (Mygoods). */
public class GoodsBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int adeptId;
        private int topicId;
        /** shown by the grid adapters (OtherAdapter, DragAdapter) */
        private String topicName;

        public int getAdeptId() {
            return adeptId;
        }

        public int getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }
    }
}
