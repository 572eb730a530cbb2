/*
 * Hosts the notice-publishing screen and uses one shared event listener to connect its form
 * mediator to its network model. When the mediator fires PUBLISHMEDIATOR_DATA_PUBLISH with a
 * Bundle of form values, the activity adds the stored city and province ids and the user id, then
 * calls PublishModel.getIndexData. The model's success or failure event then opens
 * PublishResultActivity with a "result" extra of "successed" or "failed". Listeners are added in
 * onCreate and removed in onDestroy.
 */
package com.ixdavia.jsb.Notice.Publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.utils.LocationUtils;
import com.ixdavia.jsb.utils.Log;

public class PublishActivity extends BaseActivity {
	private Context mCtx;
	/**
	 * Holds the current user id, filled in onCreate from UserInfoUtils.getUserIdInt and sent as
	 * the userId of the publish request. Being static, it is shared by every instance.
	 */
	public static int LAW_DATA_FAILED;
	public static final String TAG = "PublishActivity";
	
	private PublishMediator mPublishMediator;
	private PublishModel mPublishModel;
	
		/**
		 * Tells the three event types apart by comparing type strings; any other type is ignored.
		 */
		private EventListener mEventListener = new EventListener() {

			@Override
			public void onEvent(Event event) {
				String type = event.getType();
				Log.v(TAG, "onEvent");
				if (type.equals(PublishModel.PUBLISH_DATA_SUCCEED)) {
					Log.v(TAG, "setData");
					Intent intent = new Intent(mCtx,PublishResultActivity.class);
					intent.putExtra("result", "successed");
					mCtx.startActivity(intent);
				} else if (type.equals(PublishModel.PUBLISH_DATA_FAILED)) {
					Log.v(TAG, "setNullData");
					Intent intent = new Intent(mCtx,PublishResultActivity.class);
					intent.putExtra("result", "failed");
					mCtx.startActivity(intent);
				} else if (type.equals(PublishMediator.PUBLISHMEDIATOR_DATA_PUBLISH)) {
					// These keys must match the ones PublishMediator.publish puts. roundDate is
					// the deadline in seconds, 0 when none was chosen or parsing failed.
					Bundle bundle = (Bundle) event.getData();
					String title = bundle.getString("title");
					String contact = bundle.getString("contact");
					String phone = bundle.getString("phone");
					String email = bundle.getString("email");
					String bidPrice = bundle.getString("bidPrice");
					String bidCondition = bundle.getString("bidCondition");
					String bidContent = bundle.getString("bidContent");
					int expiredTime = bundle.getInt("roundDate", 0);
					// City and province come from LocationUtils, falling back to 0 when nothing is
					// stored.
					mPublishModel.getIndexData(LAW_DATA_FAILED,
							LocationUtils.getInt(mCtx, "locationcityid", 0),
							LocationUtils.getInt(mCtx, "keyprovinceid", 0),
							title,
							contact,
							phone,
							email,
							bidPrice,
							bidCondition,
							bidContent, expiredTime);
				}
			}
		};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = this;
		View rootView = View.inflate(this, R.layout.activity_publish, null); //获取主页面布局
		mPublishMediator = new PublishMediator(this, rootView); //获取主页面的资源
		mPublishModel =new PublishModel(this); //初始化数据
		LAW_DATA_FAILED = UserInfoUtils.getUserIdInt();
		setContentView(rootView);
		addMediatorListenner();
		addModelListenner();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPublishModel.removeListener(PublishModel.PUBLISH_DATA_SUCCEED, mEventListener);
		mPublishModel.removeListener(PublishModel.PUBLISH_DATA_FAILED, mEventListener);
		mPublishMediator.removeListener(PublishMediator.PUBLISHMEDIATOR_DATA_PUBLISH, mEventListener);
	}
	
	private void addMediatorListenner(){
		mPublishMediator.addListener(PublishMediator.PUBLISHMEDIATOR_DATA_PUBLISH, mEventListener);
	}
	
	private void addModelListenner(){
		mPublishModel.addListener(PublishModel.PUBLISH_DATA_SUCCEED, mEventListener);
		mPublishModel.addListener(PublishModel.PUBLISH_DATA_FAILED, mEventListener);
	}

}
