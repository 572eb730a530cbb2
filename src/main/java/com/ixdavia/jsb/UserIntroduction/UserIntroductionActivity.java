/*
 * Shows an introduction editor and passes its text back to the caller. Back closes the screen
 * without setting a result. Submit puts the mediator's trimmed text under the "info" extra and
 * finishes with result code 13.
 */
package com.ixdavia.jsb.UserIntroduction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;

public class UserIntroductionActivity extends BaseActivity {
	private UserIntroductionViewMediator mIntroduction;
	private UserIntroductionModel mIntroductionModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mRootView = View.inflate(this, R.layout.activity_introduction, null);
		setContentView(mRootView);

		mIntroduction = new UserIntroductionViewMediator(this, mRootView);
		mIntroduction.addListener(UserIntroductionViewMediator.ON_FINISH, mViewEventListener);
		mIntroduction.addListener(UserIntroductionViewMediator.ON_SUBMIT, mViewEventListener);

		// getInstance also stores this activity as the singleton's shared context.
		mIntroductionModel = UserIntroductionModel.getInstance(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIntroduction.removeListener(UserIntroductionViewMediator.ON_FINISH, mViewEventListener);
		mIntroduction.removeListener(UserIntroductionViewMediator.ON_SUBMIT, mViewEventListener);
	}

	private EventListener mViewEventListener = new EventListener() {

		@Override
		public void onEvent(Event event) {
			String type = event.getType();

			if (type.equals(UserIntroductionViewMediator.ON_FINISH)) {
				finish();
			} else if (type.equals(UserIntroductionViewMediator.ON_SUBMIT)) {
				String info = (String) event.getData();
				Intent i = new Intent();
				i.putExtra("info", info);
				// The result code is 13 rather than RESULT_OK, and the text can be empty because
				// the mediator sends it without checking.
				setResult(13, i);
				finish();
			}
		}
	};
}
