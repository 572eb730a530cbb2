package com.ixdavia.jsb.downloadcenter;

import android.content.Context;

import com.duowan.mobile.netroid.RequestQueue;

/**
 * 类说明：the netroid queue that the application's file downloaders run on
 */
public class DownloadQueue {

	/**
	 * @param diskCache the queue keeps no cache of its own: callers pass null
	 */
	public static RequestQueue newRequestQueue(Context context, Object diskCache) {
		return new RequestQueue();
	}
}
