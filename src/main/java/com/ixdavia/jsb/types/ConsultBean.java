package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 在线咨询列表（counselor/index 接口）：type 2 个人咨询师，type 1 企业
 */
public class ConsultBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int id;
        private int company_id;
        private int type;
        private String name;
        private String photo;
        private int recommend;
        private int flower;
        private int number;
        private int online;
        private List<TopicBean> topic;
        private List<TaxesBean> taxes;
        private List<InduBean> indu;
        private LevelBean level;

        public int getId() {
            return id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public int getRecommend() {
            return recommend;
        }

        public int getFlower() {
            return flower;
        }

        public int getNumber() {
            return number;
        }

        public int getOnline() {
            return online;
        }

        public List<TopicBean> getTopic() {
            return topic;
        }

        public List<TaxesBean> getTaxes() {
            return taxes;
        }

        public List<InduBean> getIndu() {
            return indu;
        }

        public LevelBean getLevel() {
            return level;
        }

        // 列表去重（ConsultMediator 用 contains 合并刷新/加载更多的数据）
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RowsBean)) return false;
            RowsBean other = (RowsBean) o;
            return id == other.id && company_id == other.company_id && type == other.type;
        }

        @Override
        public int hashCode() {
            return (id * 31 + company_id) * 31 + type;
        }

        public static class TopicBean {

            private String topicName;

            public String getTopicName() {
                return topicName;
            }
        }

        public static class TaxesBean {

            private String taxesName;

            public String getTaxesName() {
                return taxesName;
            }
        }

        public static class InduBean {

            private String industryName;

            public String getIndustryName() {
                return industryName;
            }
        }

        public static class LevelBean {

            private String levelName;
            private String startPrice;
            private String stepPrice;

            public String getLevelName() {
                return levelName;
            }

            public String getStartPrice() {
                return startPrice;
            }

            public String getStepPrice() {
                return stepPrice;
            }
        }
    }
}
