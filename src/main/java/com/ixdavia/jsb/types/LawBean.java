package com.ixdavia.jsb.types;

import java.util.List;

public class LawBean {

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int regulationId;
            private String regulationTitle;
            private String regulationSource;
            private String original;
            private long createdAt;
            private int isOpen;
            private int official;
            private int contributing;
            private int superior;

            public int getRegulationId() {
                return regulationId;
            }

            public String getRegulationTitle() {
                return regulationTitle;
            }

            public String getRegulationSource() {
                return regulationSource;
            }

            public String getOriginal() {
                return original;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public int getOfficial() {
                return official;
            }

            public int getContributing() {
                return contributing;
            }

            public int getSuperior() {
                return superior;
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof RowsBean && ((RowsBean) o).regulationId == regulationId;
            }

            @Override
            public int hashCode() {
                return regulationId;
            }
        }
    }
}
