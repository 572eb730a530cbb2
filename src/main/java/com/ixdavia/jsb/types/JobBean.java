package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 顾问岗位 (adept/jobs)
 */
public class JobBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private DataBean data;

        public DataBean getDataBean() {
            return data;
        }

        public static class DataBean {

            private String jobsName;

            public String getJobsName() {
                return jobsName;
            }
        }
    }
}
