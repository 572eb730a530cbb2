package com.ixdavia.jsb.types;

import java.util.List;

public class LawItemBean {

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int lawExplainId;
            private int userId;
            private String lawExplainTiltle;
            private String content;
            private long createdAt;
            private String payPrice;
            private int isPay;
            private String url;
            private String name;
            private String job;
            private String company_name;
            private String levelName;
            private int flower;
            private int ser_num;
            private int like;
            private List<TopicBean> topic;
            private List<IndustryBean> industry;
            private List<TaxesBean> taxes;

            public int getLawExplainId() {
                return lawExplainId;
            }

            public int getUserId() {
                return userId;
            }

            public String getLawExplainTiltle() {
                return lawExplainTiltle;
            }

            public String getContent() {
                return content;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public String getPayPrice() {
                return payPrice;
            }

            public int getIsPay() {
                return isPay;
            }

            public void setIsPay(int isPay) {
                this.isPay = isPay;
            }

            public String getUrl() {
                return url;
            }

            public String getName() {
                return name;
            }

            public String getJob() {
                return job;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getLevelName() {
                return levelName;
            }

            public int getFlower() {
                return flower;
            }

            public int getSer_num() {
                return ser_num;
            }

            public int getLike() {
                return like;
            }

            public List<TopicBean> getTopic() {
                return topic;
            }

            public List<IndustryBean> getIndustry() {
                return industry;
            }

            public List<TaxesBean> getTaxes() {
                return taxes;
            }

            @Override
            public boolean equals(Object o) {
                return o instanceof RowsBean && ((RowsBean) o).lawExplainId == lawExplainId;
            }

            @Override
            public int hashCode() {
                return lawExplainId;
            }

            public static class TopicBean {
                private String topicName;

                public String getTopicName() {
                    return topicName;
                }
            }

            public static class IndustryBean {
                private String industryName;

                public String getIndustryName() {
                    return industryName;
                }
            }

            public static class TaxesBean {
                private String taxesName;

                public String getTaxesName() {
                    return taxesName;
                }
            }
        }
    }
}
