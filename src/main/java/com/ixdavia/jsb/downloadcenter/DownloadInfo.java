/*
 * A serializable record of one download task: what it belongs to, where the file comes from, how
 * far it has got, its status and failure flags, when it started and where it is stored. Callers
 * fill it through one of four constructors or through the paired get/set accessors, and no method
 * here checks or derives any value. Fields a constructor does not take keep Java defaults: 0 for
 * numbers, null for strings and false for the boolean.
 */
package com.ixdavia.jsb.downloadcenter;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole record can go through Java object
 * serialization.
 */
public class DownloadInfo implements Serializable{

	private int mSign; //表示下载类型
	private int mShowId;//表示下载专辑的ID
	private String mFileName;//下载文件名称
	private String mFileNum;//下载文件点播号
	private String mFileUrl;//下载文件URL 
	private String mImageUrl;//下载文件图片URL
	private String mFuffix;//文件后缀标记
	private String mEncode;//编码方式
	private long mFileDownloadedSize;//下载文件已完成大小
	/**
	 * The class never checks this against mFileDownloadedSize. A caller that computes progress as
	 * downloaded over total, for example 512 of 2048 giving 25%, must handle a total of 0 first.
	 */
	private long mFileSize;//下载文件总长度
	private int mStatus;//下载文件状态
	/**
	 * This is kept as an int rather than a boolean, and no value is checked here.
	 */
	private int isRecordFileSize;//是否记录了完整文件长度
	private long mStartDlTime;//启动下载的时间
	private int mIsDownloadFail;//下载失败标记
	/**
	 * No constructor sets this field, so it stays false until setmIsRight is called. Its getter is
	 * named ismIsRight, not getmIsRight.
	 */
	private boolean mIsRight;//标识下载任务开始时URL是否可用
	private int mIsDownload;//标记是否为下载
	private String mSdcardPath;//下载文件路径
	public int getmSign() {
		return mSign;
	}
	public void setmSign(int mSign) {
		this.mSign = mSign;
	}
	public int getmShowId() {
		return mShowId;
	}
	public void setmShowId(int mShowId) {
		this.mShowId = mShowId;
	}
	public String getmFileName() {
		return mFileName;
	}
	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}
	public String getmFileNum() {
		return mFileNum;
	}
	public void setmFileNum(String mFileNum) {
		this.mFileNum = mFileNum;
	}
	public String getmFileUrl() {
		return mFileUrl;
	}
	public void setmFileUrl(String mFileUrl) {
		this.mFileUrl = mFileUrl;
	}
	public String getmImageUrl() {
		return mImageUrl;
	}
	public void setmImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}
	public String getmFuffix() {
		return mFuffix;
	}
	public void setmFuffix(String mFuffix) {
		this.mFuffix = mFuffix;
	}
	public String getmEncode() {
		return mEncode;
	}
	public void setmEncode(String mEncode) {
		this.mEncode = mEncode;
	}
	public long getmFileDownloadedSize() {
		return mFileDownloadedSize;
	}
	public void setmFileDownloadedSize(long mFileDownloadedSize) {
		this.mFileDownloadedSize = mFileDownloadedSize;
	}
	public long getmFileSize() {
		return mFileSize;
	}
	public void setmFileSize(long mFileSize) {
		this.mFileSize = mFileSize;
	}
	public int getmStatus() {
		return mStatus;
	}
	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}
	public int getIsRecordFileSize() {
		return isRecordFileSize;
	}
	public void setIsRecordFileSize(int isRecordFileSize) {
		this.isRecordFileSize = isRecordFileSize;
	}
	public long getmStartDlTime() {
		return mStartDlTime;
	}
	public void setmStartDlTime(long mStartDlTime) {
		this.mStartDlTime = mStartDlTime;
	}
	public boolean ismIsRight() {
		return mIsRight;
	}
	public void setmIsRight(boolean mIsRight) {
		this.mIsRight = mIsRight;
	}
	public int getmIsDownloadFail() {
		return mIsDownloadFail;
	}
	public void setmIsDownloadFail(int mIsDownloadFail) {
		this.mIsDownloadFail = mIsDownloadFail;
	}

	public int getmIsDownload() {
		return mIsDownload;
	}
	public void setmIsDownload(int mIsDownload) {
		this.mIsDownload = mIsDownload;
	}
	public String getmSdcardPath() {
		return mSdcardPath;
	}
	public void setmSdcardPath(String mSdcardPath) {
		this.mSdcardPath = mSdcardPath;
	}
	/**
	 * Leaves every field at its default, for filling through the setters.
	 */
	public DownloadInfo(){
		
	}
	/**
	 * Only the name and URL are set, so status, sizes and flags stay 0.
	 */
	public DownloadInfo(String mFileName,String mFileUrl){
		this.mFileName = mFileName;
		this.mFileUrl = mFileUrl;
	}
	/**
	 * The int status and record flag come before the long sizes here, while the 16-argument
	 * constructor takes the sizes first. Swapping adjacent int arguments still compiles, so
	 * callers must follow this order. The suffix, encoding, start time, download flag and path
	 * stay unset.
	 */
	public DownloadInfo(	int mSign,int mShowId,String mFileName,String mFileNum,String mFileUrl,String mImageUrl,
			int mStatus,int isRecordFileSize,long mFileDownloadedSize,long mFileSize,int mIsDownloadFail){
		this.mSign = mSign;
		this.mShowId = mShowId;
		this.mFileName = mFileName;
		this.mFileNum = mFileNum;
		this.mFileUrl = mFileUrl;
		this.mImageUrl = mImageUrl;
		this.mFileDownloadedSize = mFileDownloadedSize;
		this.mFileSize = mFileSize;
		this.mStatus = mStatus;
		this.isRecordFileSize=isRecordFileSize;
		this.mIsDownloadFail=mIsDownloadFail;
	}
	/**
	 * Sizes and the failure flag stay 0 and the image URL stays null.
	 */
	public DownloadInfo(	int mSign,int mShowId,String mFileName,String mFileNum,String mFileUrl,
			int mStatus,int isRecordFileSize){
		this.mSign = mSign;
		this.mShowId = mShowId;
		this.mFileName = mFileName;
		this.mFileNum = mFileNum;
		this.mFileUrl = mFileUrl;
		this.mStatus = mStatus;
		this.isRecordFileSize=isRecordFileSize;
	}
	
	/**
	 * Sets every field except mIsRight. The start time, failure flag and download flag arrive as
	 * startDlTime, isDownloadFail and isDownload.
	 */
	public DownloadInfo(	int mSign,int mShowId,String mFileName,String mFileNum,String mFileUrl,String mImageUrl,String mFuffix,
			String mEncode,long mFileDownloadedSize,long mFileSize,int mStatus,int isRecordFileSize,
			long startDlTime,int isDownloadFail,int isDownload,String mSdcardPath){
		this.mSign = mSign;
		this.mShowId = mShowId;
		this.mFileName = mFileName;
		this.mFileNum = mFileNum;
		this.mFileUrl = mFileUrl;
		this.mImageUrl = mImageUrl;
		this.mFuffix = mFuffix;
		this.mEncode = mEncode;
		this.mFileDownloadedSize = mFileDownloadedSize;
		this.mFileSize = mFileSize;
		this.mStatus = mStatus;
		this.isRecordFileSize=isRecordFileSize;
		this.mStartDlTime = startDlTime;
		this.mIsDownloadFail = isDownloadFail;	
		this.mIsDownload = isDownload;
		this.mSdcardPath = mSdcardPath;
	}
	
	/**
	 * Lists every field, mIsRight included, so the printed text shows the whole state.
	 */
	@Override
	public String toString() {
		return "DownloadInfo [mSign=" + mSign + ", mShowId=" + mShowId + ", mFileName=" + mFileName + ", mFileNum="
				+ mFileNum + ", mFileUrl=" + mFileUrl + ", mImageUrl=" + mImageUrl + ", mFuffix=" + mFuffix + ", mEncode=" + mEncode
				+ ", mFileDownloadedSize=" + mFileDownloadedSize + ", mFileSize=" + mFileSize + ", mStatus=" + mStatus
				+ ", isRecordFileSize=" + isRecordFileSize + ", mStartDlTime=" 
				+ mStartDlTime + ", mIsRight=" + mIsRight + ", mIsDownloadFail=" + mIsDownloadFail + ", mIsDownload=" + mIsDownload + ", mSdcardPath=" + mSdcardPath + "]";
	}

	
}
