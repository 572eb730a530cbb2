package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 我的关注 (user/{uid}/follow)
 */
public class ConcernBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String logoUrl;
        private int followUid;
        private int serNum;
        private String proName;
        private AdeptBean adept;
        private int proFlower;
        private LevelBean level;

        public String getLogoUrl() {
            return logoUrl;
        }

        public int getFollowUid() {
            return followUid;
        }

        public int getSerNum() {
            return serNum;
        }

        public String getProName() {
            return proName;
        }

        public AdeptBean getAdeptBean() {
            return adept;
        }

        public int getProFlower() {
            return proFlower;
        }

        public LevelBean getLevel() {
            return level;
        }

        public static class AdeptBean {

            private List<TopicBean> topic;
            private List<TaxesBean> taxes;
            private List<IndustryBean> industry;

            public List<TopicBean> getTopic() {
                return topic;
            }

            public List<TaxesBean> getTaxes() {
                return taxes;
            }

            public List<IndustryBean> getIndustry() {
                return industry;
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

            public static class IndustryBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }

        public static class LevelBean {

            private String levelName;

            public String getLevelName() {
                return levelName;
            }
        }
    }
}
