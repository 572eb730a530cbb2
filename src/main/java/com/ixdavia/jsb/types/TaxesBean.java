/*
 * Holds a count, an ordering list and rows of tax entries, and implements Serializable so
 * instances can go through Java object serialization. The fixed serialVersionUID keeps serialized
 * streams readable after rebuilds, as long as the fields stay compatible. Every object reachable
 * from an instance must itself be serializable or writing fails with NotSerializableException;
 * this includes each RowsBean and each orderBy element.
 */
package com.ixdavia.jsb.types;

import java.io.Serializable;
import java.util.List;

public class TaxesBean implements Serializable{
	private static final long serialVersionUID = -6465237897027410019L;

    /**
     * Set independently of rows, so it may differ from rows.size().
     */
    private int totalResults;
    private List<?> orderBy;
    private List<RowsBean> rows;

    /**
     * Static accessor for the private constant, which is otherwise readable only inside the class.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public List<?> getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(List<?> orderBy) {
        this.orderBy = orderBy;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }
    
    
    @Override
	public String toString() {
		return "TaxesBean{totalResults=" + totalResults + ", orderBy=" + orderBy + ", rows=" + rows + "}";
	}

	/**
	 * Stores adeptId, createAt and updateAt as Strings, whereas SearchAllBean's RowsBeanTax keeps
	 * adeptId as an int. Moving values between them needs Integer.parseInt, which throws
	 * NumberFormatException on non-numeric text.
	 */
	public static class RowsBean implements Serializable {

        private int taxesId;
        private String taxesName;
        private String taxesStatus;
        private int taxesType;
        private int userId;
        private String createAt;
        private String updateAt;
        private String adeptId;

        public int getTaxesId() {
            return taxesId;
        }

        public void setTaxesId(int taxesId) {
            this.taxesId = taxesId;
        }

        public String getTaxesName() {
            return taxesName;
        }

        public void setTaxesName(String taxesName) {
            this.taxesName = taxesName;
        }

        public int getTaxesType() {
            return taxesType;
        }

        public void setTaxesType(int taxesType) {
            this.taxesType = taxesType;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getCreateAt() {
            return createAt;
        }

        public void setCreateAt(String createAt) {
            this.createAt = createAt;
        }

        public String getUpdateAt() {
            return updateAt;
        }

        public void setUpdateAt(String updateAt) {
            this.updateAt = updateAt;
        }

        public String getTaxesStatus() {
            return taxesStatus;
        }

        public void setTaxesStatus(String taxesStatus) {
            this.taxesStatus = taxesStatus;
        }

        public String getAdeptId() {
            return adeptId;
        }

        public void setAdeptId(String adeptId) {
            this.adeptId = adeptId;
        }

		@Override
		public String toString() {
			return "RowsBean{taxesId=" + taxesId + ", taxesName='" + taxesName + "', taxesStatus='" + taxesStatus
					+ "', taxesType=" + taxesType + ", userId=" + userId + ", createAt='" + createAt + "', updateAt='"
					+ updateAt + "', adeptId='" + adeptId + "'}";
		}
        
        
    }


    
}
