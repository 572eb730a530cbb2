package com.ixdavia.jsb.types;

import java.io.Serializable;
import java.util.List;

public class NoticeBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Serializable: NoticeMediator passes a row to NoticeDetailActivity as the "item" extra.
     */
    public static class RowsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int id;
        private int read;
        private int isPraised;
        private int favorite;
        private int pay;
        private int companyId;
        private int type;
        private String logoUrl;
        private String title;
        private String cityName;
        private String bidPrice;
        private String bidContent;
        private String bidCondition;
        private String issuerName;
        private String phone;
        private String email;
        private long expiredTime;
        private long bidTime;

        public int getId() {
            return id;
        }

        public int getRead() {
            return read;
        }

        public int getIsPraised() {
            return isPraised;
        }

        public int getFavorite() {
            return favorite;
        }

        public int getPay() {
            return pay;
        }

        public int getCompanyId() {
            return companyId;
        }

        public int getType() {
            return type;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCityName() {
            return cityName;
        }

        public String getBidPrice() {
            return bidPrice;
        }

        public String getBidContent() {
            return bidContent;
        }

        public String getBidCondition() {
            return bidCondition;
        }

        public String getIssuerName() {
            return issuerName;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public long getExpiredTime() {
            return expiredTime;
        }

        public long getBidTime() {
            return bidTime;
        }

        /**
         * 分页追加时用 contains 去重：同一条公告以 id 为准
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof RowsBean) {
                return this.id == ((RowsBean) obj).id;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }
}
