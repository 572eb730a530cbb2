package com.ixdavia.jsb.types;

import java.util.List;

/** Industries: GET api/industry/index and the user's api/adept/industry (Company, Office, Mygoods). */
public class IndustryBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        private String name;
        private int adeptId;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getAdeptId() {
            return adeptId;
        }
    }
}
