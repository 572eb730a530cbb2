/*
 * Hosts the settings screen and joins its view helper to the shared settings model. A tap on the
 * quit row reaches mViewEventListener, which asks the model to log out only when a stored token
 * exists and otherwise shows a toast. When the model's logout event arrives, the stored user data
 * is cleared and a toast confirms it.
 */
package com.ixdavia.jsb.Personal.Setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;

public class SettingActivity extends BaseActivity {

	private SettingMediator mSettingMediator;
	private SettingModel mSettingModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, R.layout.activity_setting, null);
		setContentView(rootView);

		mSettingMediator = new SettingMediator(this, rootView);
		mSettingMediator.addListener(SettingMediator.LOGIN_OUT,
				mViewEventListener);
		// The model is a process-wide singleton, so this listener must be removed in onDestroy, or
		// the shared instance keeps calling into a finished activity.
		mSettingModel = SettingModel.getInstance(this);
		mSettingModel.addListener(SettingModel.LOGOUT, mModelEventListener);

	}
	
	private EventListener mViewEventListener = new EventListener() {

		@Override
		public void onEvent(Event e) {
			if (e.getType().equals(SettingMediator.LOGIN_OUT)) {
				// 退出login操作
				if (!TextUtils.isEmpty(UserInfoUtils.getToken())) {
					mSettingModel.loginOut();
				} else {
					Toast.makeText(SettingActivity.this, "您没有登录哦不用退出~", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
	
	private EventListener mModelEventListener = new EventListener() {

		@Override
		public void onEvent(Event e) {
			if (e.getType().equals(SettingModel.LOGOUT)) {
				UserInfoUtils.clear();
				Toast.makeText(SettingActivity.this, "您已经退出登陆~", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onDestroy() {
		mSettingMediator.removeListener(SettingMediator.LOGIN_OUT,
				mViewEventListener);
		mSettingModel.removeListener(SettingModel.LOGOUT, mModelEventListener);
		super.onDestroy();
	}

}
