package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 我购买的课堂 (user/{uid}/classbought)
 */
public class ClassboughtBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String imageUrl;
        private String title;
        private String createdAt;
        private String price;
        private int status;    //0 已结束 1 正在直播 2 预告
        private int classroomId;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public int getClassroomId() {
            return classroomId;
        }
    }
}
