package com.ixdavia.jsb.types;

import java.util.List;

public class PolicyBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int policyStudioId;
        private String title;
        private String content;
        private String imgUrl;
        private String userImg;
        private String studioUrl;
        private int viewNum;
        private int yNum;
        private int duration;
        private long playTime;
        private long endTime;
        private String isCol;
        private String isSub;

        public int getPolicyStudioId() {
            return policyStudioId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getStudioUrl() {
            return studioUrl;
        }

        public int getViewNum() {
            return viewNum;
        }

        public int getYNum() {
            return yNum;
        }

        public int getDuration() {
            return duration;
        }

        public long getPlayTime() {
            return playTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getIsCol() {
            return isCol;
        }

        public String getIsSub() {
            return isSub;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof RowsBean && ((RowsBean) o).policyStudioId == policyStudioId;
        }

        @Override
        public int hashCode() {
            return policyStudioId;
        }
    }
}
