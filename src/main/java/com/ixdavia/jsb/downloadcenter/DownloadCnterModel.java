/*
 * Reads the download task list from the application and announces it: SHOWDATAFORDLCACT carrying
 * the list when it has tasks, otherwise DOWNLOAD_DATA_NULL with no data.
 */
package com.ixdavia.jsb.downloadcenter;

import android.app.Activity;
import android.content.Context;

import com.ixdavia.jsb.GalmevelApplication;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

import java.util.ArrayList;

/**
 * 下载中心数据Model
 */
public class DownloadCnterModel extends EventDispatcher{

	public static final String SHOWDATAFORDLCACT ="refresh_datafor_dlcact";
	public static final String DOWNLOAD_DATA_NULL="download_data_null";

	private GalmevelApplication mGalmevelApplication;
	private Activity mActivity;
	private ArrayList<DownloadTask>mDownloadTasks;
	
	public DownloadCnterModel(Context ctx) {
		// The cast requires an Activity context.
		mActivity=(Activity) ctx;
	}
	
	public void getTaskList(){
		
		mGalmevelApplication=(GalmevelApplication) mActivity.getApplication();
		mDownloadTasks=mGalmevelApplication.getTaskList();
		// A null list and an empty list both lead to DOWNLOAD_DATA_NULL.
		if (mDownloadTasks!=null&&mDownloadTasks.size()>0) {
			SimpleEvent e1 = new SimpleEvent(SHOWDATAFORDLCACT);
			e1.setData(mDownloadTasks);
			dispatchEvent(e1);
		} else
		{
			SimpleEvent e2 = new SimpleEvent(DOWNLOAD_DATA_NULL);
			dispatchEvent(e2);
		}
	}
}
