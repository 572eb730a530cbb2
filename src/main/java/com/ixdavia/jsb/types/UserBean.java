/*
 * Holds one user record as private fields behind getters and setters. The fields cover profile,
 * company and region data, two money amounts, two image references, the clientId, imSession and
 * imUserid strings, and a token. Each getter returns what its setter last stored, with 0, 0.0 or
 * null before any set. Nothing validates a field or derives one field from another, and toString
 * concatenates every field into one line.
 */
package com.ixdavia.jsb.types;

public class UserBean {

	private int proId;
	private String proName;
	private int proSex;
	private String proTelephone;
	private String proJob;
	/**
	 * proCompanyId, proProvince and proCity are Strings here while SearchPeopleBean.RowsBean keeps
	 * them as ints, so filling this bean from such a row needs String.valueOf, turning 310 into
	 * "310".
	 */
	private String proCompanyId;
	private int proCompanyAdmin;
	private int proType;
	private int proStatus;
	private String proProvince;
	private String proCity;
	/**
	 * Floats keep about seven significant decimal digits, so 12345678.9f is stored as 12345679.0
	 * and repeated sums can drift.
	 */
	private float proMoney;
	private float companyMoney;
	private int proPoint;
	private int proOnline;
	private int proFlower;
	private int serNum;
	private String imageUrl;// 网络图片
	private String proImag;// 本地图片
	private String proNumber;
	private int orgId;
	private String clientId;
	private String imSession;
	private String imUserid;
	private String companyName;
	/**
	 * Ints that default to 0, so an unset time reads the same as a stored 0.
	 */
	private int createdAt;
	private int updatedAt;
	private String token;
    /**
     * Separate from proProvince and proCity; setting one pair does not update the other.
     */
    private String provinceName;
	private String cityName;

	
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

	public String getProCompanyId() {
		return proCompanyId;
	}

	public void setProCompanyId(String proCompanyId) {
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

	public String getProProvince() {
		return proProvince;
	}

	public void setProProvince(String proProvince) {
		this.proProvince = proProvince;
	}

	public String getProCity() {
		return proCity;
	}

	public void setProCity(String proCity) {
		this.proCity = proCity;
	}

	public float getProMoney() {
		return proMoney;
	}

	public void setProMoney(float proMoney) {
		this.proMoney = proMoney;
	}

	public float getCompanyMoney() {
		return companyMoney;
	}

	public void setCompanyMoney(float companyMoney) {
		this.companyMoney = companyMoney;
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

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * The argument is named proImg but is stored in imageUrl; proImag, the other image field, is
	 * set only through setProImag.
	 */
	public void setImageUrl(String proImg) {
		this.imageUrl = proImg;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getProImag() {
		return proImag;
	}

	public void setProImag(String proImag) {
		this.proImag = proImag;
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

	public String getImUserid() {
		return imUserid;
	}

	public void setImUserid(String imUserid) {
		this.imUserid = imUserid;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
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

	/**
	 * Null Strings show as 'null', and floats print through Float.toString, so a proMoney of 12.5
	 * appears as proMoney=12.5. The field order differs from declaration order: provinceName and
	 * cityName come right after proCity, and companyName comes near the end.
	 */
	@Override
	public String toString() {
		return "UserBean{proId=" + proId + ", proName='" + proName + "', proSex=" + proSex + ", proTelephone='"
				+ proTelephone + "', proJob='" + proJob + "', proCompanyId='" + proCompanyId + "', proCompanyAdmin="
				+ proCompanyAdmin + ", proType='" + proType + "', proStatus=" + proStatus + ", proProvince='"
				+ proProvince + "', proCity='" + proCity + "', provinceName='" + provinceName + "', cityName='"
				+ cityName + "', proMoney=" + proMoney + ", companyMoney=" + companyMoney + ", proPoint=" + proPoint
				+ ", proOnline=" + proOnline + ", proFlower=" + proFlower + ", serNum=" + serNum + ", imageUrl='"
				+ imageUrl + "', proImag='" + proImag + "', proNumber='" + proNumber + "', orgId=" + orgId
				+ ", clientId='" + clientId + "', imSession='" + imSession + "', imUserid='" + imUserid
				+ "', createdAt=" + createdAt + ", updatedAt=" + updatedAt + ", companyName='" + companyName
				+ "', token='" + token + "'}";
	}

	
	
	
	
	
	
	
}
