/*
 * Holds one user's profile as a mutable bean, with plain fields, a getter and a setter for each,
 * and a toString that prints them all. Nothing is validated or derived: every setter stores its
 * argument as given, and every getter returns the stored value. In UserInfoActivity a bean arrives
 * as the data of a "refresh_personal" model event. There, getProCompanyId, getProCity and
 * getProProvince seed the ids that are later sent on submit, and the whole bean is passed to the
 * mediator's refresh.
 */
package com.ixdavia.jsb.types;

public class UserInfoBean {
    /**
     * Int fields start at 0 and String fields at null until set, so a bean that was never filled
     * reads 0 or null rather than failing.
     */
    private int proId;
    private String proName;
    private String proPassword;
    private int proSex;
    private String proTelephone;
    private String proJob;
    /**
     * Copied into the activity's proCompanyId on "refresh_personal". It is sent back unchanged on
     * submit unless a company search returns an id other than -1.
     */
    private int proCompanyId;
    private int proCompanyAdmin;
    private int proType;
    private int proStatus;
    /**
     * Numeric id paired with provinceName. The activity copies this value into its own field named
     * proId, not into this bean's proId, so keep the two apart when tracing a submit.
     */
    private int proProvince;
    /**
     * Numeric id paired with cityName. The activity copies it into cityId, which an address result
     * replaces only when that result carries a non-zero cityId.
     */
    private int proCity;
    /**
     * Kept as text, so any arithmetic needs parsing first; the bean applies no format of its own.
     */
    private String proMoney;
    private int proPoint;
    private int proOnline;
    private int proFlower;
    private int serNum;
    /**
     * An int, while imageUrl below is a String; the two are set independently, and nothing here
     * keeps them in step.
     */
    private int proImg;
    private String proNumber;
    private int orgId;
    private String clientId;
    private String imSession;
    private int imUserid;
    /**
     * Plain ints with no unit stated in this code; like every numeric field here, they are limited
     * to the int range.
     */
    private int createdAt;
    private int updatedAt;
    /**
     * provinceName, cityName and companyName are text held beside the numeric ids proProvince,
     * proCity and proCompanyId. Setting one never changes its partner, so a caller updating a
     * place or company must set both.
     */
    private String provinceName;
    private String cityName;
    private String imageUrl;
    private String companyName;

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

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Builds one line listing every field in declaration order. String values are wrapped in
     * single quotes and ints are not, so an unset String prints as 'null' and an unset int prints
     * as 0. For example, a bean with only proId=5 set begins "UserInfoBean{proId=5,
     * proName='null', proPassword='null', proSex=0".
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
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
                ", companyName='" + companyName + '\'' +
                '}';
    }
}
