/*
 * Hosts the role-selection screen and turns the mediator's events into navigation. The mediator
 * wires the views and dispatches ON_NEXT_STEP, carrying the chosen role id, or ON_FINISH. This
 * activity maps ids 1 to 4 to four different next screens, starts the chosen one with the extra
 * type set to roleselection, and finishes itself. Back presses are swallowed.
 */
package com.ixdavia.jsb.RoleSelection;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ixdavia.jsb.Company.CompanyActivity;
import com.ixdavia.jsb.Counseller.CounsellorActivtiy;
import com.ixdavia.jsb.Office.OfficeActiviy;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.userInfo.UserInfoActivity;

public class RoleSelectionActivity extends BaseActivity {
	private View mRootView;
	private RoleSelectionMediator mRoleSelectionMediator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = View.inflate(this, R.layout.activity_roleselection, null);
		setContentView(mRootView);
		// The same listener handles both event types, and onDestroy removes it from the mediator
		// for both.
		mRoleSelectionMediator = new RoleSelectionMediator(this, mRootView);
		mRoleSelectionMediator.addListener(RoleSelectionMediator.ON_NEXT_STEP, mViewEventListener);
		mRoleSelectionMediator.addListener(RoleSelectionMediator.ON_FINISH, mViewEventListener);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mRoleSelectionMediator.removeListener(RoleSelectionMediator.ON_FINISH, mViewEventListener);
		mRoleSelectionMediator.removeListener(RoleSelectionMediator.ON_NEXT_STEP, mViewEventListener);
	}

	private EventListener mViewEventListener = new EventListener() {

		@Override
		public void onEvent(Event event) {
			String type = event.getType();
			if (type.equals(RoleSelectionMediator.ON_NEXT_STEP)) {
				// jsid is 0 when next is pressed before any role was tapped; that case, like any
				// value outside 1 to 4, returns without navigating.
				int jsid = (Integer) event.getData();
				Intent i = new Intent();
				i.putExtra("type", "roleselection");

				if (jsid == 1) {
					i.setClass(RoleSelectionActivity.this, UserInfoActivity.class);
				} else if (jsid == 2) {
					i.setClass(RoleSelectionActivity.this, CounsellorActivtiy.class);
				} else if (jsid == 3) {
					i.setClass(RoleSelectionActivity.this, CompanyActivity.class);
				} else if (jsid == 4) {
					i.setClass(RoleSelectionActivity.this, OfficeActiviy.class);
				} else {
					return;
				}
				RoleSelectionActivity.this.startActivity(i);
				// Finishing here means the role screen is not shown again when the user backs out
				// of the next screen.
				finish();
			} else if (type.equals(RoleSelectionMediator.ON_FINISH)) {
				finish();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps this screen open until a role is confirmed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
