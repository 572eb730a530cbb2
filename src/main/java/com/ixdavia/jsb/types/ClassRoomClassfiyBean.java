package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 热门话题分类（topic 接口）
 */
public class ClassRoomClassfiyBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int topicId;
        private String topicName;

        public int getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }
    }
}
