package com.ixdavia.jsb.types;

import java.util.List;

public class FirstAdBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        /**
         * 广告类型：0:专栏轮播图片，1.课堂轮播图片,2.链接轮播图片
         */
        private int advType;
        private int advPid;
        private int startTime;
        private int endTime;
        private String advUrl;
        private String advImage;

        public int getAdvType() {
            return advType;
        }

        public int getAdvPid() {
            return advPid;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public String getAdvUrl() {
            return advUrl;
        }

        public String getAdvImage() {
            return advImage;
        }
    }
}
