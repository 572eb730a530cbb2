package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 我购买的咨询 (user/{uid}/consultbought)
 */
public class ConsultboughtBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private CounsellorBean counsellor;
        private String cost;
        private int duration;    //秒
        private String createdAt;

        public CounsellorBean getCounsellor() {
            return counsellor;
        }

        public String getCost() {
            return cost;
        }

        public int getDuration() {
            return duration;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public static class CounsellorBean {

            private String logoUrl;
            private String profName;
            private String profLevel;
            private int online;    //0 离线 1 在线 2 通话中

            public String getLogoUrl() {
                return logoUrl;
            }

            public String getProfName() {
                return profName;
            }

            public String getProfLevel() {
                return profLevel;
            }

            public int getOnline() {
                return online;
            }
        }
    }
}
