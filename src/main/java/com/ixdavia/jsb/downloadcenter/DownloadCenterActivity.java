/*
 * Connects a model and a view mediator through string-typed events. onCreate registers this
 * activity for two model events and one mediator event, then asks the model for the task list.
 * onEvent sends each event type to the matching mediator call. The first data or empty-data event
 * seen while the saved "scanning_first" flag is true goes to hasScann, with 0 or 1 and the
 * handler, and then clears the flag. Later events go to notifyDataForList or setDataNull.
 * onDestroy removes the same three registrations.
 */
package com.ixdavia.jsb.downloadcenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;

public class DownloadCenterActivity extends Activity implements EventListener {
	private DownloadCnterModel mDownloadCnterModel;
	private DownloadCenterViewMediator mDownloadCenterViewMediator;
	private View mRootView;
	private String mType;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = View.inflate(DownloadCenterActivity.this, R.layout.activity_downloadcenter, null);
		setContentView(mRootView);
		// Created in onCreate, so it is tied to the main thread's looper; it is handed to
		// hasScann.
		mHandler = new Handler();
		mDownloadCnterModel = new DownloadCnterModel(this);
		mDownloadCenterViewMediator = new DownloadCenterViewMediator(this, mRootView);

		// Listeners are registered before getTaskList, so an event the model raises while loading
		// already reaches this activity.
		mDownloadCnterModel.addListener("refresh_datafor_dlcact", this);
		mDownloadCnterModel.addListener("download_data_null", this);
		mDownloadCenterViewMediator.addListener("item_click_listener_dlcact", this);

		mDownloadCnterModel.getTaskList();
	}

	@Override
	public void onEvent(Event event) {
		mType = event.getType();
			if("refresh_datafor_dlcact".equals(mType)) {	//刷新service数据时通知
				if(DownloadShareUtils.getFirstScannValue(DownloadCenterActivity.this, "scanning_first")){
					mDownloadCenterViewMediator.hasScann(mHandler,0, event.getData());	//有数据
					// The flag is cleared, so only the first result uses the hasScann path, even
					// across later launches.
					DownloadShareUtils.setFirstScannValue(DownloadCenterActivity.this, "scanning_first", false);
				}else{
					mDownloadCenterViewMediator.notifyDataForList(event.getData());
				}
			}
			if("download_data_null".equals(mType)) {	//刷新service数据时通知
				if(DownloadShareUtils.getFirstScannValue(DownloadCenterActivity.this, "scanning_first")){
					mDownloadCenterViewMediator.hasScann(mHandler,1, null);	//无数据
					DownloadShareUtils.setFirstScannValue(DownloadCenterActivity.this, "scanning_first", false);
				}else{
					mDownloadCenterViewMediator.setDataNull();
				}
			}
			// The event data is passed through unchanged.
			if("item_click_listener_dlcact".equals(mType)) {	//点击下载状态,改变status状态
				mDownloadCenterViewMediator.setStatusForItemClick(event.getData());
			}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The type strings must match the ones passed to addListener exactly, or the registration
		// stays in place.
		mDownloadCnterModel.removeListener("refresh_datafor_dlcact", this);
		mDownloadCnterModel.removeListener("download_data_null", this);
		mDownloadCenterViewMediator.removeListener("item_click_listener_dlcact", this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, not only back, calls backBtn before the default handling runs.
		mDownloadCenterViewMediator.backBtn();
		return super.onKeyDown(keyCode, event);
	}

}
