/*
 * Holds one detailed record: a block of pro-prefixed profile fields, values such as tdFree and
 * follow, two picture strings, timestamps, and three nested objects: a LevelBean with prices, a
 * DurationBean with two counts and a ConstructBean with text fields and four lists of tagged
 * items. Every class here is a plain holder; setters store what they are given and getters return
 * it unchanged, with no checks, copies or defaults beyond Java's zero and null. No class in this
 * file overrides toString, so printing gives only the class name and hash.
 */
package com.ixdavia.jsb.types;

import java.util.List;

public class ConsultItemBean {

    /**
     * tdFree and follow are ints with no range enforced here; code that treats them as flags must
     * decide what a nonzero value means.
     */
    private int tdFree;

    private int follow;

    /**
     * userPic and comPic are held as plain Strings; nothing here checks their format.
     */
    private String userPic;

    private String comPic;

    private int proId;

    private String proName;

    private String proPassword;

    private int proSex;

    /**
     * proTelephone and proNumber are Strings, so leading zeros and formatting survive exactly as
     * given.
     */
    private String proTelephone;

    private String proJob;

    /**
     * proCompanyId and proCompanyAdmin are separate ints; nothing here links the admin value to
     * the company id.
     */
    private int proCompanyId;

    private int proCompanyAdmin;

    /**
     * proType, proStatus, proOnline and proSex are ints whose allowed values are not defined in
     * this file.
     */
    private int proType;

    private int proStatus;

    /**
     * proProvince and proCity are int ids here, while ConsultPeopleBean also carries matching
     * names as Strings.
     */
    private int proProvince;

    private int proCity;

    /**
     * proMoney is a String, the same field that ConsultMoney carries alone; parse it before any
     * sum or comparison.
     */
    private String proMoney;

    /**
     * proPoint and proFlower are int counts defaulting to 0, which cannot be told apart from a
     * missing value.
     */
    private int proPoint;

    private int proOnline;

    private int proFlower;

    private int serNum;

    /**
     * proImg is an int, unlike userPic and comPic, which are Strings.
     */
    private int proImg;

    private String proNumber;

    private int orgId;

    /**
     * clientId is kept as a String while orgId is an int.
     */
    private String clientId;

    /**
     * createdAt and updatedAt are longs here, while the nested LevelBean uses Object and int and
     * ConsultPeopleBean uses int; copying between them needs care with type and width.
     */
    private long createdAt;

    private long updatedAt;

    /**
     * Refers to the nested ConsultItemBean.LevelBean, not ConsultBuildBean.LevelBean, which has a
     * different field set.
     */
    private LevelBean level;

    /**
     * Accessors are getGSum and setGSum; the field itself starts with a lowercase g, so search by
     * both spellings when renaming.
     */
    private int gSum;

    /**
     * Holds a DurationBean, so the inner count is reached as getDuration().getDuration(); the
     * outer call returns null if never set.
     */
    private DurationBean duration;

    /**
     * Accessors are getPNum and setPNum for this lowercase-p field.
     */
    private int pNum;

    /**
     * Null until setConstruct is called; callers walking into its lists should check each level
     * for null.
     */
    private ConstructBean construct;

    /**
     * Each accessor below is a direct read or write of one field; nothing is validated or derived.
     */
    public int getTdFree() {
        return tdFree;
    }

    public void setTdFree(int tdFree) {
        this.tdFree = tdFree;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getComPic() {
        return comPic;
    }

    public void setComPic(String comPic) {
        this.comPic = comPic;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProPassword() {
        return proPassword;
    }

    public void setProPassword(String proPassword) {
        this.proPassword = proPassword;
    }

    public int getProSex() {
        return proSex;
    }

    public void setProSex(int proSex) {
        this.proSex = proSex;
    }

    public String getProTelephone() {
        return proTelephone;
    }

    public void setProTelephone(String proTelephone) {
        this.proTelephone = proTelephone;
    }

    public String getProJob() {
        return proJob;
    }

    public void setProJob(String proJob) {
        this.proJob = proJob;
    }

    public int getProCompanyId() {
        return proCompanyId;
    }

    public void setProCompanyId(int proCompanyId) {
        this.proCompanyId = proCompanyId;
    }

    public int getProCompanyAdmin() {
        return proCompanyAdmin;
    }

    public void setProCompanyAdmin(int proCompanyAdmin) {
        this.proCompanyAdmin = proCompanyAdmin;
    }

    public int getProType() {
        return proType;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public int getProStatus() {
        return proStatus;
    }

    public void setProStatus(int proStatus) {
        this.proStatus = proStatus;
    }

    public int getProProvince() {
        return proProvince;
    }

    public void setProProvince(int proProvince) {
        this.proProvince = proProvince;
    }

    public int getProCity() {
        return proCity;
    }

    public void setProCity(int proCity) {
        this.proCity = proCity;
    }

    public String getProMoney() {
        return proMoney;
    }

    public void setProMoney(String proMoney) {
        this.proMoney = proMoney;
    }

    public int getProPoint() {
        return proPoint;
    }

    public void setProPoint(int proPoint) {
        this.proPoint = proPoint;
    }

    public int getProOnline() {
        return proOnline;
    }

    public void setProOnline(int proOnline) {
        this.proOnline = proOnline;
    }

    public int getProFlower() {
        return proFlower;
    }

    public void setProFlower(int proFlower) {
        this.proFlower = proFlower;
    }

    public int getSerNum() {
        return serNum;
    }

    public void setSerNum(int serNum) {
        this.serNum = serNum;
    }

    public int getProImg() {
        return proImg;
    }

    public void setProImg(int proImg) {
        this.proImg = proImg;
    }

    public String getProNumber() {
        return proNumber;
    }

    public void setProNumber(String proNumber) {
        this.proNumber = proNumber;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns the nested level object, or null if setLevel was never called.
     */
    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public int getGSum() {
        return gSum;
    }

    public void setGSum(int gSum) {
        this.gSum = gSum;
    }

    /**
     * May return null, in which case the int count inside cannot be reached.
     */
    public DurationBean getDuration() {
        return duration;
    }

    public void setDuration(DurationBean duration) {
        this.duration = duration;
    }

    public int getPNum() {
        return pNum;
    }

    public void setPNum(int pNum) {
        this.pNum = pNum;
    }

    public ConstructBean getConstruct() {
        return construct;
    }

    public void setConstruct(ConstructBean construct) {
        this.construct = construct;
    }

    /**
     * A level type of its own; it overlaps ConsultBuildBean.LevelBean only in startPrice and
     * stepPrice, both Strings.
     */
    public static class LevelBean {

        private int levelId;
        private String levelName;
        private String startPrice;
        private String stepPrice;
        /**
         * createdAt is typed Object, so any value type fits and callers must check the runtime
         * type before casting; updatedAt is an int, unlike the outer class's long.
         */
        private Object createdAt;
        private int updatedAt;

        /**
         * levelId and levelName identify the level; startPrice and stepPrice stay as text and need
         * parsing before use.
         */
        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getStepPrice() {
            return stepPrice;
        }

        public void setStepPrice(String stepPrice) {
            this.stepPrice = stepPrice;
        }

        public Object getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(Object createdAt) {
            this.createdAt = createdAt;
        }

        public int getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(int updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Two counts, duration and couSum, both ints defaulting to 0.
     */
    public static class DurationBean {
        private int duration;
        private int couSum;

        /**
         * Same name as the outer field that holds this bean; this one is the int.
         */
        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getCouSum() {
            return couSum;
        }

        public void setCouSum(int couSum) {
            this.couSum = couSum;
        }
    }

    /**
     * Groups free text (city, proCompany, info), an int check value and four lists; each list
     * getter returns the stored list itself, so edits made through it reach this bean.
     */
    public static class ConstructBean {
        private String city;

        private String proCompany;
        private String info;
        private int check;
        private List<TopicBean> topic;
        private List<TaxesBean> taxes;
        private List<IndustryBean> industry;
        private List<JobsBean> jobs;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getProCompany() {
            return proCompany;
        }

        public void setProCompany(String proCompany) {
            this.proCompany = proCompany;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }

        /**
         * Returns the stored topic list itself, or null if never set; the same holds for taxes,
         * industry and jobs.
         */
        public List<TopicBean> getTopic() {
            return topic;
        }

        /**
         * Keeps the caller's list object, so later changes the caller makes to it show up here.
         */
        public void setTopic(List<TopicBean> topic) {
            this.topic = topic;
        }

        public List<TaxesBean> getTaxes() {
            return taxes;
        }

        public void setTaxes(List<TaxesBean> taxes) {
            this.taxes = taxes;
        }

        public List<IndustryBean> getIndustry() {
            return industry;
        }

        public void setIndustry(List<IndustryBean> industry) {
            this.industry = industry;
        }

        public List<JobsBean> getJobs() {
            return jobs;
        }

        public void setJobs(List<JobsBean> jobs) {
            this.jobs = jobs;
        }

        /**
         * TopicBean, TaxesBean, IndustryBean and JobsBean share the same four int fields adeptId,
         * adeptTid, adeptUid and adeptType and differ only in their name field; with no common
         * supertype, code that handles all four has to deal with each class on its own.
         */
        public static class TopicBean {

            private int adeptId;
            private int adeptTid;
            private int adeptUid;
            private int adeptType;
            /**
             * topicName is the only field that sets this class apart from its three siblings.
             */
            private String topicName;

            public int getAdeptId() {
                return adeptId;
            }

            public void setAdeptId(int adeptId) {
                this.adeptId = adeptId;
            }

            public int getAdeptTid() {
                return adeptTid;
            }

            public void setAdeptTid(int adeptTid) {
                this.adeptTid = adeptTid;
            }

            public int getAdeptUid() {
                return adeptUid;
            }

            public void setAdeptUid(int adeptUid) {
                this.adeptUid = adeptUid;
            }

            public int getAdeptType() {
                return adeptType;
            }

            public void setAdeptType(int adeptType) {
                this.adeptType = adeptType;
            }

            public String getTopicName() {
                return topicName;
            }

            public void setTopicName(String topicName) {
                this.topicName = topicName;
            }
        }

        /**
         * Same shape as TopicBean, with taxesName as the name field.
         */
        public static class TaxesBean {

            private int adeptId;
            private int adeptTid;
            private int adeptUid;
            private int adeptType;
            private String taxesName;

            public int getAdeptId() {
                return adeptId;
            }

            public void setAdeptId(int adeptId) {
                this.adeptId = adeptId;
            }

            public int getAdeptTid() {
                return adeptTid;
            }

            public void setAdeptTid(int adeptTid) {
                this.adeptTid = adeptTid;
            }

            public int getAdeptUid() {
                return adeptUid;
            }

            public void setAdeptUid(int adeptUid) {
                this.adeptUid = adeptUid;
            }

            public int getAdeptType() {
                return adeptType;
            }

            public void setAdeptType(int adeptType) {
                this.adeptType = adeptType;
            }

            public String getTaxesName() {
                return taxesName;
            }

            public void setTaxesName(String taxesName) {
                this.taxesName = taxesName;
            }
        }

        /**
         * Same shape as TopicBean, with industryName as the name field.
         */
        public static class IndustryBean {

            private int adeptId;
            private int adeptTid;
            private int adeptUid;
            private int adeptType;
            private String industryName;

            public int getAdeptId() {
                return adeptId;
            }

            public void setAdeptId(int adeptId) {
                this.adeptId = adeptId;
            }

            public int getAdeptTid() {
                return adeptTid;
            }

            public void setAdeptTid(int adeptTid) {
                this.adeptTid = adeptTid;
            }

            public int getAdeptUid() {
                return adeptUid;
            }

            public void setAdeptUid(int adeptUid) {
                this.adeptUid = adeptUid;
            }

            public int getAdeptType() {
                return adeptType;
            }

            public void setAdeptType(int adeptType) {
                this.adeptType = adeptType;
            }

            public String getIndustryName() {
                return industryName;
            }

            public void setIndustryName(String industryName) {
                this.industryName = industryName;
            }
        }

        /**
         * Same shape as TopicBean, with jobsName as the name field.
         */
        public static class JobsBean {

            private int adeptId;
            private int adeptTid;
            private int adeptUid;
            private int adeptType;
            private String jobsName;

            public int getAdeptId() {
                return adeptId;
            }

            public void setAdeptId(int adeptId) {
                this.adeptId = adeptId;
            }

            public int getAdeptTid() {
                return adeptTid;
            }

            public void setAdeptTid(int adeptTid) {
                this.adeptTid = adeptTid;
            }

            public int getAdeptUid() {
                return adeptUid;
            }

            public void setAdeptUid(int adeptUid) {
                this.adeptUid = adeptUid;
            }

            public int getAdeptType() {
                return adeptType;
            }

            public void setAdeptType(int adeptType) {
                this.adeptType = adeptType;
            }

            public String getJobsName() {
                return jobsName;
            }

            public void setJobsName(String jobsName) {
                this.jobsName = jobsName;
            }
        }
    }
}
