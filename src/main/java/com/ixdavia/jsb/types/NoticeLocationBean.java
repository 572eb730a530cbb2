package com.ixdavia.jsb.types;

import java.util.List;

public class NoticeLocationBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * 省份（city 下是它的城市，同样的 RowsBean）
     */
    public static class RowsBean {
        private String peName;
        private int peId;
        private int pePid;
        private CityBean city;

        public String getPeName() {
            return peName;
        }

        public int getPeId() {
            return peId;
        }

        public int getPePid() {
            return pePid;
        }

        public CityBean getCity() {
            return city;
        }
    }

    public static class CityBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }
    }
}
