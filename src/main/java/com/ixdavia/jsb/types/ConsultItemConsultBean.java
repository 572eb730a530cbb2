package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 咨询师收到的评价（counselor/comment 接口）
 */
public class ConsultItemConsultBean {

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

            private String userPic;
            private int isFlo;
            private String proName;
            private String proCom;
            private long createdAt;

            public String getUserPic() {
                return userPic;
            }

            public int getIsFlo() {
                return isFlo;
            }

            public String getProName() {
                return proName;
            }

            public String getProCom() {
                return proCom;
            }

            public long getCreatedAt() {
                return createdAt;
            }
        }
    }
}
