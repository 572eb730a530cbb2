/*
 * Pairs a file name with a long value and orders instances ascending by that value.
 */
package com.ixdavia.jsb.downloadcenter;

public class DownloadAdInfo implements Comparable<DownloadAdInfo>{

	private long mLastTime;
	private String mFileName;
	
	
	public String getmFileName() {
		return mFileName;
	}

	public void setmFileName(String mFileName) {
		this.mFileName = mFileName;
	}

	public long getmLastTime() {
		return mLastTime;
	}

	public void setmLastTime(long mLastTime) {
		this.mLastTime = mLastTime;
	}

	@Override
	public int compareTo(DownloadAdInfo another) {
		// Comparison is used instead of subtraction, so large long values cannot overflow an int
		// result.
		return this.mLastTime < another.getmLastTime() ? -1 : (this.mLastTime == another.getmLastTime() ? 0 : 1);
	}

}
