/*
 * Shows one regulation's detail page. It reads the item id from the hosting LawDetailActivity,
 * builds a HomeMediator for the views and a HomeModel for the network request, and routes both
 * objects' events through one listener. Model results go to the mediator for display. The
 * mediator's retry click goes back to the model, and its share click opens the share dialog.
 * Activity results are handed to the SinnaAPI and TencentAPI helpers.
 */
package com.ixdavia.jsb.Law.Fragment.Home;

import android.content.Intent;
import android.view.View;

import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.SinnaAPI;
import com.ixdavia.jsb.Share.TencentAPI;
import com.ixdavia.jsb.base.BaseFragment;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.LawBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;

import java.util.List;

public class HomeFragment extends BaseFragment {

	public static final String TAG = "HomeFragment";
	private View mRootView;
	private HomeMediator mHomeMediator;
	private int itemId;
	private HomeModel mHomeModel;

	@Override
	public View initView() {
		// The cast requires the host to be LawDetailActivity; any other host throws
		// ClassCastException here.
		LawDetailActivity mCtx = (LawDetailActivity) getActivity();
		itemId = mCtx.getItemId();
		mRootView = View.inflate(mCtx, R.layout.activity_lay_detail_home, null);
		mHomeMediator = new HomeMediator(mCtx,mRootView);
		mHomeModel = new HomeModel(mCtx);
		addMediatorListenner();
		addModelListenner();
		Log.v(TAG, "getdata  "+itemId);
		// Listeners are registered before the request, so a result cannot arrive unheard. An id of
		// 0 or below skips loading and leaves the layout in its initial state.
		if(itemId > 0){
			mHomeModel.getdata(itemId+"");
		}
		return mRootView;
	}

	
	private void addMediatorListenner(){
		mHomeMediator.addListener(HomeMediator.HOME_DEDIATOR_REFRESH, mEventListener);
		mHomeMediator.addListener(HomeMediator.ON_SHARE, mEventListener);
	}
	
	private void addModelListenner(){
		mHomeModel.addListener(HomeModel.HOME_DATA_SUCCEED, mEventListener);
		mHomeModel.addListener(HomeModel.HOME_DATA_FAILED, mEventListener);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mHomeModel.removeListener(HomeModel.HOME_DATA_SUCCEED, mEventListener);
		mHomeModel.removeListener(HomeModel.HOME_DATA_FAILED, mEventListener);
		mHomeMediator.removeListener(HomeMediator.HOME_DEDIATOR_REFRESH, mEventListener);
		Log.v(TAG, "onDestroy");
	}
	
	/**
	 * A single listener serves both the mediator and the model, branching on the event type
	 * string. A refresh re-requests the same itemId read in initView.
	 */
	private EventListener mEventListener = new EventListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onEvent(Event event) {
			String type = event.getType();
			Log.v(TAG, "onEvent");
			if(type.equals(HomeModel.HOME_DATA_SUCCEED)){
				mHomeMediator.setData( (List<LawBean.DataBean.RowsBean>) event.getData() );
			}else if(type.equals(HomeModel.HOME_DATA_FAILED)){
				mHomeMediator.setNullData();
				Log.v(TAG, "setNullData");
			}else if(type.equals(HomeMediator.HOME_DEDIATOR_REFRESH)){
				Log.v(TAG, "setNullData");
				mHomeModel.getdata(itemId+"");
			}
			else if(type.equals(HomeMediator.ON_SHARE)){
				// The share link is the law share URL with the current item id as the id query
				// parameter, e.g. itemId 42 gives "...?id=42".
				mHomeMediator.showDialog("我正在使用解税宝解读税务问题，你也来看看吧！", "解税宝分享", MyConfig.SHARE_LAW+"?id="
						+ itemId, MyConfig.ICON);
			}
		}

	};
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The same result is passed to both share helpers.
		SinnaAPI sina = SinnaAPI.getInstance(getActivity());
		sina.callback(requestCode, resultCode, data);
		TencentAPI.handleResultData(data);
	}
	
}
