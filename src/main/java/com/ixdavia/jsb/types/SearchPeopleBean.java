/*
 * Holds one page of people search results: four paging counters, an ordering list and a list of
 * RowsBean rows, all behind plain getters and setters. The counters are stored as given and are
 * never derived from each other or from the rows, so a caller that changes one keeps the rest
 * consistent itself. Each RowsBean is a mutable record whose getters return what the matching
 * setter last stored, with 0 or null before any set.
 */
package com.ixdavia.jsb.types;

import java.util.List;

public class SearchPeopleBean {

    /**
     * pageSize, totalResults, totalPages and currentPage are independent ints. For example,
     * totalResults 45 with pageSize 20 implies three pages, but totalPages stays whatever was last
     * set, 0 by default.
     */
    private int pageSize;
    private int totalResults;
    private int totalPages;
    private int currentPage;
    private List<?> orderBy;
    private List<RowsBean> rows;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<?> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<?> orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * Returns the stored list reference itself, so changes made through it show up in this object;
     * setRows likewise keeps the caller's list rather than a copy.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        // orderBy and rows print through List's own toString, which calls each RowsBean's toString
        // in turn; a null list prints as null.
        return "SearchPeopleBean{" +
                "pageSize=" + pageSize +
                ", totalResults=" + totalResults +
                ", totalPages=" + totalPages +
                ", currentPage=" + currentPage +
                ", orderBy=" + orderBy +
                ", rows=" + rows +
                '}';
    }

    /**
     * Static nested row type, created without an outer SearchPeopleBean instance. Several fields
     * share names with UserBean but not types. proCompanyId, proProvince and proCity are ints here
     * and Strings there, and proMoney is a String here and a float there. Copying between the two
     * therefore needs explicit conversion, such as Float.parseFloat on the money text.
     */
    public static class RowsBean {

        /**
         * 地址
         */
        private String address;
        /**
         * 公司名
         */
        private String companyName;
        /**
         * proId, proCompanyId and orgId are ints, so they top out at 2,147,483,647 and default to
         * 0; callers cannot tell an unset id from a stored 0.
         */
        private int proId;
        private String proName;
        private String proPassword;
        private int proSex;
        private String proTelephone;
        private String proJob;
        private int proCompanyId;
        private int proCompanyAdmin;
        private int proType;
        private int proStatus;
        private int proProvince;
        private int proCity;
        /**
         * Kept as text, so no rounding happens here; turning it into a number is left to the
         * caller.
         */
        private String proMoney;
        private int proPoint;
        private int proOnline;
        private int proFlower;
        private int serNum;
        private String proImg;
        private String proNumber;
        private int orgId;
        /**
         * createdAt and updatedAt default to 0, so an unset time and a stored 0 look the same
         * through their getters.
         */
        private int createdAt;
        private int updatedAt;

        /**
         * 添加地址
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyName() {
            return companyName;
        }


        public int getProId() {
            return proId;
        }

        public void setProId(int proId) {
            this.proId = proId;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        public String getProPassword() {
            return proPassword;
        }

        public void setProPassword(String proPassword) {
            this.proPassword = proPassword;
        }

        public int getProSex() {
            return proSex;
        }

        public void setProSex(int proSex) {
            this.proSex = proSex;
        }

        public String getProTelephone() {
            return proTelephone;
        }

        public void setProTelephone(String proTelephone) {
            this.proTelephone = proTelephone;
        }

        public String getProJob() {
            return proJob;
        }

        public void setProJob(String proJob) {
            this.proJob = proJob;
        }

        public int getProCompanyId() {
            return proCompanyId;
        }

        public void setProCompanyId(int proCompanyId) {
            this.proCompanyId = proCompanyId;
        }

        public int getProCompanyAdmin() {
            return proCompanyAdmin;
        }

        public void setProCompanyAdmin(int proCompanyAdmin) {
            this.proCompanyAdmin = proCompanyAdmin;
        }

        public int getProType() {
            return proType;
        }

        public void setProType(int proType) {
            this.proType = proType;
        }

        public int getProStatus() {
            return proStatus;
        }

        public void setProStatus(int proStatus) {
            this.proStatus = proStatus;
        }

        public int getProProvince() {
            return proProvince;
        }

        public void setProProvince(int proProvince) {
            this.proProvince = proProvince;
        }

        public int getProCity() {
            return proCity;
        }

        public void setProCity(int proCity) {
            this.proCity = proCity;
        }

        public String getProMoney() {
            return proMoney;
        }

        public void setProMoney(String proMoney) {
            this.proMoney = proMoney;
        }

        public int getProPoint() {
            return proPoint;
        }

        public void setProPoint(int proPoint) {
            this.proPoint = proPoint;
        }

        public int getProOnline() {
            return proOnline;
        }

        public void setProOnline(int proOnline) {
            this.proOnline = proOnline;
        }

        public int getProFlower() {
            return proFlower;
        }

        public void setProFlower(int proFlower) {
            this.proFlower = proFlower;
        }

        public int getSerNum() {
            return serNum;
        }

        public void setSerNum(int serNum) {
            this.serNum = serNum;
        }

        public String getProImg() {
            return proImg;
        }

        public void setProImg(String proImg) {
            this.proImg = proImg;
        }

        public String getProNumber() {
            return proNumber;
        }

        public void setProNumber(String proNumber) {
            this.proNumber = proNumber;
        }

        public int getOrgId() {
            return orgId;
        }

        public void setOrgId(int orgId) {
            this.orgId = orgId;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public int getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(int updatedAt) {
            this.updatedAt = updatedAt;
        }

        @Override
        public String toString() {
            // Every String field is wrapped in single quotes except proImg. A null proImg prints
            // as proImg=null, and a set one prints bare, for example proImg=a.png.
            return "RowsBean{" +
                    "proId=" + proId +
                    ", proName='" + proName + '\'' +
                    ", proPassword='" + proPassword + '\'' +
                    ", proSex=" + proSex +
                    ", proTelephone='" + proTelephone + '\'' +
                    ", proJob='" + proJob + '\'' +
                    ", proCompanyId=" + proCompanyId +
                    ", proCompanyAdmin=" + proCompanyAdmin +
                    ", proType=" + proType +
                    ", proStatus=" + proStatus +
                    ", proProvince=" + proProvince +
                    ", proCity=" + proCity +
                    ", proMoney='" + proMoney + '\'' +
                    ", proPoint=" + proPoint +
                    ", proOnline=" + proOnline +
                    ", proFlower=" + proFlower +
                    ", serNum=" + serNum +
                    ", proImg=" + proImg +
                    ", proNumber='" + proNumber + '\'' +
                    ", orgId=" + orgId +
                    ", createdAt=" + createdAt +
                    ", updatedAt=" + updatedAt +
                    '}';
        }
    }
}
