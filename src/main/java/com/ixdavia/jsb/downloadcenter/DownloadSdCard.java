/*
 * Holds the description of one storage card: name, path, total and free space, and whether it is
 * usable and selected. Both space values are kept as strings, so whoever sets them does the
 * formatting. There is no logic beyond the accessors and toString.
 */
package com.ixdavia.jsb.downloadcenter;

public class DownloadSdCard {

	private String mSdCardName;//sd卡名称
	private String mSdCardPath;//sd卡路径
	/**
	 * A String, not a number, so comparing capacities means parsing it first.
	 */
	private String mSdCardPace;//sd卡总容量大小
	private boolean mSdCardIsUseable;//sd卡是否可用
	private String mSdCardUseablePace;//sd卡可用余量
	/**
	 * Defaults to false, and nothing here keeps only one card selected.
	 */
	private boolean mDefaultCheck;//sd卡是否选中
	public String getmSdCardName() {
		return mSdCardName;
	}
	
	public void setmSdCardName(String mSdCardName) {
		this.mSdCardName = mSdCardName;
	}

	public String getmSdCardPath() {
		return mSdCardPath;
	}

	public void setmSdCardPath(String mSdCardPath) {
		this.mSdCardPath = mSdCardPath;
	}

	public String getmSdCardPace() {
		return mSdCardPace;
	}

	public void setmSdCardPace(String mSdCardPace) {
		this.mSdCardPace = mSdCardPace;
	}

	public boolean ismSdCardIsUseable() {
		return mSdCardIsUseable;
	}

	public void setmSdCardIsUseable(boolean mSdCardIsUseable) {
		this.mSdCardIsUseable = mSdCardIsUseable;
	}

	public String getmSdCardUseablePace() {
		return mSdCardUseablePace;
	}

	/**
	 * The parameter is named mSdCardUseable, but it sets the free-space string, not the usable
	 * flag.
	 */
	public void setmSdCardUseablePace(String mSdCardUseable) {
		this.mSdCardUseablePace = mSdCardUseable;
	}
	
	public boolean ismDefaultCheck() {
		return mDefaultCheck;
	}

	public void setmDefaultCheck(boolean mDefaultCheck) {
		this.mDefaultCheck = mDefaultCheck;
	}	
	
	/**
	 * Prints all six fields for logging.
	 */
	@Override
	public String toString() {
		return "DownloadSdCard [mSdCardName=" + mSdCardName + ", mSdCardPath=" + mSdCardPath + ", mSdCardPace="
				+ mSdCardPace + ", mSdCardIsUseable=" + mSdCardIsUseable + ", mSdCardUseablePace=" + mSdCardUseablePace
				+  ", mDefaultCheck="
				+ mDefaultCheck + "]";
	}
	
}
