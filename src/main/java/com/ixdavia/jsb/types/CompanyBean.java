package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 公司/事务所详情（company/show 接口），事务所带咨询师列表 counsellors
 */
public class CompanyBean {

    private String logoUrl;
    private int isPopularize;
    private String companyName;
    private int flowerNum;
    private int serviceNum;
    private String address;
    private int check;
    private String info;
    private int isMember;
    private CounsellorsBean counsellors;

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getIsPopularize() {
        return isPopularize;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public int getServiceNum() {
        return serviceNum;
    }

    public String getAddress() {
        return address;
    }

    public int getCheck() {
        return check;
    }

    public String getInfo() {
        return info;
    }

    public int getIsMember() {
        return isMember;
    }

    public CounsellorsBean getCounsellors() {
        return counsellors;
    }

    public static class CounsellorsBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private int proId;
            private String proName;
            private String logoUrl;
            private int proOnline;
            private int proFlower;
            private int serNum;
            private AdeptBean adept;
            private LevelBean level;

            public int getProId() {
                return proId;
            }

            public String getProName() {
                return proName;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public int getProOnline() {
                return proOnline;
            }

            public int getProFlower() {
                return proFlower;
            }

            public int getSerNum() {
                return serNum;
            }

            public AdeptBean getAdept() {
                return adept;
            }

            public LevelBean getLevel() {
                return level;
            }

            public static class AdeptBean {

                private List<IndustryBean> industry;
                private List<TaxesBean> taxes;
                private List<TopicBean> topic;

                public List<IndustryBean> getIndustry() {
                    return industry;
                }

                public List<TaxesBean> getTaxes() {
                    return taxes;
                }

                public List<TopicBean> getTopic() {
                    return topic;
                }

                public static class IndustryBean {

                    private String name;

                    public String getName() {
                        return name;
                    }
                }

                public static class TaxesBean {

                    private String taxesName;

                    public String getTaxesName() {
                        return taxesName;
                    }
                }

                public static class TopicBean {

                    private String topicName;

                    public String getTopicName() {
                        return topicName;
                    }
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
}
