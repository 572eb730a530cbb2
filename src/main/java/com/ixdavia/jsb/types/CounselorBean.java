/*
 * Holds one record as plain mutable state: a flat set of scalar fields plus one nested Property
 * object that carries a second group of values, all kept as text. Data enters only through the
 * setters and leaves through the getters or toString. No method checks, converts or derives
 * anything, so every field keeps exactly what was last set, or its Java default (0 for ints, null
 * for references) if never set. Property is a static nested class, so it can be built and filled
 * on its own and then attached with setProperty. After that, the two are tied only by that
 * reference and by their separate proId fields.
 */
package com.ixdavia.jsb.types;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to create an
 * instance, and every field starts at its default until a setter runs.
 */
public class CounselorBean {

    /**
     * Integer identifier; Property keeps its own proId as a String, so matching the two means
     * converting one side, for example 12 against "12".
     */
    private int proId;
    private String proName;
    private String proPassword;
    private int proSex;
    private String proTelephone;
    private String proJob;
    /**
     * proCompanyId and proCompanyAdmin are independent ints; nothing here checks one against the
     * other.
     */
    private int proCompanyId;
    private int proCompanyAdmin;
    private int proType;
    private int proStatus;
    /**
     * proProvince and proCity are numeric values kept apart from provinceName and cityName below;
     * no setter keeps a number and its name in step, so setting one leaves the other unchanged.
     */
    private int proProvince;
    private int proCity;
    /**
     * Kept as a String while proPoint and proFlower are ints, so any arithmetic on it needs
     * parsing first, and a null or non-numeric value is stored without complaint.
     */
    private String proMoney;
    private int proPoint;
    private int proOnline;
    private int proFlower;
    private int serNum;
    /**
     * proImg is an int and imageUrl a separate String; setting one does not update the other.
     */
    private int proImg;
    private String proNumber;
    private int orgId;
    private String clientId;
    /**
     * imSession is text while imUserid is an int; each is set on its own and neither is checked
     * against clientId.
     */
    private String imSession;
    private int imUserid;
    /**
     * createdAt and updatedAt are ints here but Strings in Property, so the two pairs cannot be
     * compared without converting; their unit is not fixed by this code.
     */
    private int createdAt;
    private int updatedAt;
    private String provinceName;
    private String cityName;
    private String imageUrl;
    /**
     * Null until setProperty is called; getProperty hands back the same object, so changes made
     * through it are seen by this record.
     */
    private Property property;

    public int getProId() {
        return proId;
    }

    /**
     * Setters store the value as given with no range check, so 0 and negative ids are accepted
     * just like the default.
     */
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

    public String getImSession() {
        return imSession;
    }

    public void setImSession(String imSession) {
        this.imSession = imSession;
    }

    public int getImUserid() {
        return imUserid;
    }

    public void setImUserid(int imUserid) {
        this.imUserid = imUserid;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public int getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(int updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Property getProperty() {
        return property;
    }

    /**
     * Stores the reference as given, including null; no copy is made, so the caller and this
     * record share one Property.
     */
    public void setProperty(Property property) {
        this.property = property;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation: String fields are wrapped in single quotes,
        // ints are printed bare, and null values appear as null. The property field is appended
        // through its own toString, or as null if unset. Example: proId 7 and proName "A" start
        // the result as CounselorBean{proId=7, proName='A', and so on.
        return "CounselorBean{" +
                "proId=" + proId +
                ", proName='" + proName + '\'' +
                ", proPassword='" + proPassword + '\'' +
                ", proSex=" + proSex +
                ", proTelephone='" + proTelephone + '\'' +
                ", proJob='" + proJob + '\'' +
                ", proCompanyId=" + proCompanyId +
                ", proCompanyAdmin=" + proCompanyAdmin +
                ", proType=" + proType +
                ", proStatus=" + proStatus +
                ", proProvince=" + proProvince +
                ", proCity=" + proCity +
                ", proMoney='" + proMoney + '\'' +
                ", proPoint=" + proPoint +
                ", proOnline=" + proOnline +
                ", proFlower=" + proFlower +
                ", serNum=" + serNum +
                ", proImg=" + proImg +
                ", proNumber='" + proNumber + '\'' +
                ", orgId=" + orgId +
                ", clientId='" + clientId + '\'' +
                ", imSession='" + imSession + '\'' +
                ", imUserid=" + imUserid +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", provinceName='" + provinceName + '\'' +
                ", cityName='" + cityName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", property=" + property +
                '}';
    }

    /**
     * Static nested holder with no link back to an enclosing instance, so it can be created with
     * new CounselorBean.Property() and filled before being attached. Every field is a String, so
     * even ppId, ppCount and ppMax hold text, and any numeric use must parse them, for example
     * Integer.parseInt("5"), which throws on null or non-digit text.
     */
    public static class Property {

        private String ppId;
        /**
         * Text form of the identifier that the outer class keeps as an int in its own proId.
         */
        private String proId;
        private String ppEducation;
        private String ppLevel;
        private String ppScore;
        private String ppAttention;
        private String ppCultivate;
        private String ppUnscramble;
        private String ppContribut;
        private String ppCheck;
        private String ppInfo;
        /**
         * createdAt and updatedAt are text here, unlike the int fields of the same names in the
         * outer class.
         */
        private String createdAt;
        private String updatedAt;
        private String ppCount;
        private String ppMax;
        private String ppFree;
        private String ppPolicy;
        private String ppAddress;
        private String ppStandard;
        private String ppConsult;
        private String tdFree;
        /**
         * educationName and levelName sit next to ppEducation and ppLevel; nothing here keeps each
         * name matched to its value, so both must be set separately.
         */
        private String educationName;
        private String levelName;

        public String getPpId() {
            return ppId;
        }

        public void setPpId(String ppId) {
            this.ppId = ppId;
        }

        public String getProId() {
            return proId;
        }

        public void setProId(String proId) {
            this.proId = proId;
        }

        public String getPpEducation() {
            return ppEducation;
        }

        public void setPpEducation(String ppEducation) {
            this.ppEducation = ppEducation;
        }

        public String getPpLevel() {
            return ppLevel;
        }

        public void setPpLevel(String ppLevel) {
            this.ppLevel = ppLevel;
        }

        public String getPpScore() {
            return ppScore;
        }

        public void setPpScore(String ppScore) {
            this.ppScore = ppScore;
        }

        public String getPpAttention() {
            return ppAttention;
        }

        public void setPpAttention(String ppAttention) {
            this.ppAttention = ppAttention;
        }

        public String getPpCultivate() {
            return ppCultivate;
        }

        public void setPpCultivate(String ppCultivate) {
            this.ppCultivate = ppCultivate;
        }

        public String getPpUnscramble() {
            return ppUnscramble;
        }

        public void setPpUnscramble(String ppUnscramble) {
            this.ppUnscramble = ppUnscramble;
        }

        public String getPpContribut() {
            return ppContribut;
        }

        public void setPpContribut(String ppContribut) {
            this.ppContribut = ppContribut;
        }

        public String getPpCheck() {
            return ppCheck;
        }

        public void setPpCheck(String ppCheck) {
            this.ppCheck = ppCheck;
        }

        public String getPpInfo() {
            return ppInfo;
        }

        public void setPpInfo(String ppInfo) {
            this.ppInfo = ppInfo;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public String getPpCount() {
            return ppCount;
        }

        public void setPpCount(String ppCount) {
            this.ppCount = ppCount;
        }

        public String getPpMax() {
            return ppMax;
        }

        public void setPpMax(String ppMax) {
            this.ppMax = ppMax;
        }

        public String getPpFree() {
            return ppFree;
        }

        public void setPpFree(String ppFree) {
            this.ppFree = ppFree;
        }

        public String getPpPolicy() {
            return ppPolicy;
        }

        public void setPpPolicy(String ppPolicy) {
            this.ppPolicy = ppPolicy;
        }

        public String getPpAddress() {
            return ppAddress;
        }

        public void setPpAddress(String ppAddress) {
            this.ppAddress = ppAddress;
        }

        public String getPpStandard() {
            return ppStandard;
        }

        public void setPpStandard(String ppStandard) {
            this.ppStandard = ppStandard;
        }

        public String getPpConsult() {
            return ppConsult;
        }

        public void setPpConsult(String ppConsult) {
            this.ppConsult = ppConsult;
        }

        public String getTdFree() {
            return tdFree;
        }

        public void setTdFree(String tdFree) {
            this.tdFree = tdFree;
        }

        public String getEducationName() {
            return educationName;
        }

        public void setEducationName(String educationName) {
            this.educationName = educationName;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        @Override
        public String toString() {
            // Same concatenation pattern as the outer toString; each printed field is quoted
            // because all are Strings, so a null field prints as 'null' including the quotes.
            return "Property{" +
                    "ppId='" + ppId + '\'' +
                    ", proId='" + proId + '\'' +
                    ", ppEducation='" + ppEducation + '\'' +
                    ", ppLevel='" + ppLevel + '\'' +
                    ", ppScore='" + ppScore + '\'' +
                    ", ppAttention='" + ppAttention + '\'' +
                    ", ppCultivate='" + ppCultivate + '\'' +
                    ", ppUnscramble='" + ppUnscramble + '\'' +
                    ", ppContribut='" + ppContribut + '\'' +
                    ", ppCheck='" + ppCheck + '\'' +
                    ", ppInfo='" + ppInfo + '\'' +
                    ", createdAt='" + createdAt + '\'' +
                    ", updatedAt='" + updatedAt + '\'' +
                    ", ppCount='" + ppCount + '\'' +
                    ", ppMax='" + ppMax + '\'' +
                    ", ppFree='" + ppFree + '\'' +
                    ", ppPolicy='" + ppPolicy + '\'' +
                    ", ppAddress='" + ppAddress + '\'' +
                    ", ppStandard='" + ppStandard + '\'' +
                    ", ppConsult='" + ppConsult + '\'' +
                    ", tdFree='" + tdFree + '\'' +
                    ", educationName='" + educationName + '\'' +
                    '}';
        }
    }
}
