/*
 * Holds one page of rows along with the paging numbers that describe it. The outer class stores
 * pageSize, totalResults, totalPages and currentPage as given and keeps the rows as a List of the
 * nested RowsBean; none of these values is derived from another. toString walks down through the
 * list, so printing the page prints every row.
 */
package com.ixdavia.jsb.types;

import java.util.List;

public class DealBean {

    /**
     * The four paging ints are independent. With totalResults 45 and pageSize 20, nothing here
     * sets totalPages to 3, and an inconsistent value set by a caller is kept as is.
     */
    private int pageSize;
    private int totalResults;
    private int totalPages;
    private int currentPage;
    /**
     * Null until setRows is called; the list reference is stored and returned unchanged, so
     * callers share the same list and see each other's edits.
     */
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

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        // The rows list is printed through List.toString, which calls RowsBean.toString for each
        // element; a null list prints as null and an empty one as [].
        return "DealBean{" +
                "pageSize=" + pageSize +
                ", totalResults=" + totalResults +
                ", totalPages=" + totalPages +
                ", currentPage=" + currentPage +
                ", rows=" + rows +
                '}';
    }

    /**
     * Static nested row type that can be created on its own; trUid and trGid are Strings while
     * trId is an int.
     */
    public static class RowsBean {

        private int trId;
        private String trNumber;
        private String trUid;
        private String trGid;
        private int trType;
        private String trMatter;
        private int trTrade;
        /**
         * trMoney and account are ints and so hold only whole numbers, while trStatus and trDivide
         * are kept as text.
         */
        private int trMoney;
        /**
         * createdAt is kept as text and is never parsed here.
         */
        private String createdAt;
        private int account;
        private String trIid;
        private String trStatus;
        private String trDivide;

        public int getTrId() {
            return trId;
        }

        public void setTrId(int trId) {
            this.trId = trId;
        }

        public String getTrNumber() {
            return trNumber;
        }

        public void setTrNumber(String trNumber) {
            this.trNumber = trNumber;
        }

        public String getTrUid() {
            return trUid;
        }

        public void setTrUid(String trUid) {
            this.trUid = trUid;
        }

        public String getTrGid() {
            return trGid;
        }

        public void setTrGid(String trGid) {
            this.trGid = trGid;
        }

        public int getTrType() {
            return trType;
        }

        public void setTrType(int trType) {
            this.trType = trType;
        }

        public String getTrMatter() {
            return trMatter;
        }

        public void setTrMatter(String trMatter) {
            this.trMatter = trMatter;
        }

        public int getTrTrade() {
            return trTrade;
        }

        public void setTrTrade(int trTrade) {
            this.trTrade = trTrade;
        }

        public int getTrMoney() {
            return trMoney;
        }

        public void setTrMoney(int trMoney) {
            this.trMoney = trMoney;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getAccount() {
            return account;
        }

        public void setAccount(int account) {
            this.account = account;
        }

        public String getTrIid() {
            return trIid;
        }

        public void setTrIid(String trIid) {
            this.trIid = trIid;
        }

        public String getTrStatus() {
            return trStatus;
        }

        public void setTrStatus(String trStatus) {
            this.trStatus = trStatus;
        }

        public String getTrDivide() {
            return trDivide;
        }

        public void setTrDivide(String trDivide) {
            this.trDivide = trDivide;
        }

        @Override
        public String toString() {
            // String fields are quoted, so a null one prints as 'null' inside the quotes.
            return "RowsBean{" +
                    "trId=" + trId +
                    ", trNumber='" + trNumber + '\'' +
                    ", trUid='" + trUid + '\'' +
                    ", trGid='" + trGid + '\'' +
                    ", trType=" + trType +
                    ", trMatter='" + trMatter + '\'' +
                    ", trTrade='" + trTrade + '\'' +
                    ", trMoney=" + trMoney +
                    ", createdAt='" + createdAt + '\'' +
                    ", account='" + account + '\'' +
                    ", trIid='" + trIid + '\'' +
                    ", trStatus='" + trStatus + '\'' +
                    ", trDivide='" + trDivide + '\'' +
                    '}';
        }
    }
}
