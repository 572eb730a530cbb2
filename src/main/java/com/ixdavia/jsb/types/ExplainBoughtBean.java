/*
 * Holds one page of rows with the same four paging numbers and rows list as DealBean, but with a
 * different row shape. Each nested RowsBean carries int ids, a text title and createdAt, and two
 * int counts. Nothing here computes or checks any value, so each field keeps what its setter last
 * received or its default.
 */
package com.ixdavia.jsb.types;

import java.util.List;

public class ExplainBoughtBean {

    private int pageSize;
    private int totalResults;
    private int totalPages;
    private int currentPage;
    /**
     * Null until set; stored and returned by reference, so edits through one holder are seen by
     * the other.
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
        // Prints rows through List.toString, so each RowsBean.toString output appears inside the
        // brackets, or null if no list was set.
        return "ExplainBoughtBean{" +
                "pageSize=" + pageSize +
                ", totalResults=" + totalResults +
                ", totalPages=" + totalPages +
                ", currentPage=" + currentPage +
                ", rows=" + rows +
                '}';
    }

    /**
     * Unlike DealBean.RowsBean, trUid and trGid are ints here, so a row from one cannot be copied
     * into the other field by field without converting those ids.
     */
    public static class RowsBean {

        private int trId;
        private int trUid;
        private int trGid;
        private String createdAt;
        /**
         * lawExplainId and regulationId are separate ints that default to 0; a 0 here may mean
         * either never set or a real value of 0, since nothing tells them apart.
         */
        private int lawExplainId;
        private int regulationId;
        private String title;
        /**
         * conNum and supNum are ints stored as given, including negatives.
         */
        private int conNum;
        private int supNum;

        public int getTrId() {
            return trId;
        }

        public void setTrId(int trId) {
            this.trId = trId;
        }

        public int getTrUid() {
            return trUid;
        }

        public void setTrUid(int trUid) {
            this.trUid = trUid;
        }

        public int getTrGid() {
            return trGid;
        }

        public void setTrGid(int trGid) {
            this.trGid = trGid;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public int getLawExplainId() {
            return lawExplainId;
        }

        public void setLawExplainId(int lawExplainId) {
            this.lawExplainId = lawExplainId;
        }

        public int getRegulationId() {
            return regulationId;
        }

        public void setRegulationId(int regulationId) {
            this.regulationId = regulationId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getConNum() {
            return conNum;
        }

        public void setConNum(int conNum) {
            this.conNum = conNum;
        }

        public int getSupNum() {
            return supNum;
        }

        public void setSupNum(int supNum) {
            this.supNum = supNum;
        }

        @Override
        public String toString() {
            // title and createdAt are quoted; int fields are printed bare.
            return "RowsBean{" +
                    "trId=" + trId +
                    ", trUid=" + trUid +
                    ", trGid=" + trGid +
                    ", createdAt='" + createdAt + '\'' +
                    ", lawExplainId=" + lawExplainId +
                    ", regulationId=" + regulationId +
                    ", title='" + title + '\'' +
                    ", conNum=" + conNum +
                    ", supNum=" + supNum +
                    '}';
        }
    }
}
