package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 顾问资格证书 (set/cates): imagesTab is register, tax or lawyer
 */
public class CatesBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /** imagesUrl comes from Licence.RowsBean: OfficeCatesViewMediator shows both kinds of certificate rows */
        public static class RowsBean extends CompanyInfoBean.Licence.RowsBean {

            private String imagesTab;

            public String getImagesTab() {
                return imagesTab;
            }
        }
    }
}
