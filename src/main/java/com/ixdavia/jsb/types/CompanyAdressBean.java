/*
 * Holds a paged result: a total count kept as text, plus a list of RowsBean entries, each with
 * ids, contact text, province, city, address and two int values. Both levels are plain field
 * holders with getters and setters and no checks.
 */
package com.ixdavia.jsb.types;

import java.util.List;

public class CompanyAdressBean {

    /**
     * Stored as a String, not a number; callers must parse it before comparing it with
     * rows.size().
     */
    private String totalResults;

    /**
     * Null until setRows is called; getRows hands back the same list object, so changes made
     * through it change this bean.
     */
    private List<RowsBean> rows;

    public String getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(String totalResults) {
        this.totalResults = totalResults;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Prints rows through each RowsBean.toString, so the whole list appears in one string.
     */
    @Override
    public String toString() {
        return "CompanyAdressBean{" +
                "totalResults='" + totalResults + '\'' +
                ", rows=" + rows +
                '}';
    }

    /**
     * One entry of rows; seletedStatus is the only field its toString leaves out.
     */
    public static class RowsBean {
        private int paId;
        private int proId;
        private String paName;
        private String paTelephone;
        private String paProvince;
        private String paCity;
        private String paAddress;
        /**
         * paDefault and paDisable are ints, not booleans; nothing here limits them to 0 or 1.
         */
        private int paDefault;
        private int paDisable;
        /**
         * Defaults to false and is absent from toString, so logged rows do not show it.
         */
        private boolean seletedStatus;

        public int getPaId() {
            return paId;
        }

        public void setPaId(int paId) {
            this.paId = paId;
        }

        public int getProId() {
            return proId;
        }

        public void setProId(int proId) {
            this.proId = proId;
        }

        public String getPaName() {
            return paName;
        }

        public void setPaName(String paName) {
            this.paName = paName;
        }

        public String getPaTelephone() {
            return paTelephone;
        }

        public void setPaTelephone(String paTelephone) {
            this.paTelephone = paTelephone;
        }

        public String getPaProvince() {
            return paProvince;
        }

        public void setPaProvince(String paProvince) {
            this.paProvince = paProvince;
        }

        public String getPaCity() {
            return paCity;
        }

        public void setPaCity(String paCity) {
            this.paCity = paCity;
        }

        public String getPaAddress() {
            return paAddress;
        }

        public void setPaAddress(String paAddress) {
            this.paAddress = paAddress;
        }

        public int getPaDefault() {
            return paDefault;
        }

        public void setPaDefault(int paDefault) {
            this.paDefault = paDefault;
        }

        public int getPaDisable() {
            return paDisable;
        }

        public void setPaDisable(int paDisable) {
            this.paDisable = paDisable;
        }

        public boolean isSeletedStatus() {
            return seletedStatus;
        }

        public void setSeletedStatus(boolean seletedStatus) {
            this.seletedStatus = seletedStatus;
        }

        @Override
        public String toString() {
            return "RowsBean{" +
                    "paId=" + paId +
                    ", proId=" + proId +
                    ", paName='" + paName + '\'' +
                    ", paTelephone='" + paTelephone + '\'' +
                    ", paProvince='" + paProvince + '\'' +
                    ", paCity='" + paCity + '\'' +
                    ", paAddress='" + paAddress + '\'' +
                    ", paDefault=" + paDefault +
                    ", paDisable=" + paDisable +
                    '}';
        }
    }
}
