/*
 * Sets up the introduction screen's title bar and a text box prefilled with the stored
 * introduction. It turns the back and done clicks into ON_FINISH and ON_SUBMIT events for the
 * activity.
 */
package com.ixdavia.jsb.UserIntroduction;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

public class UserIntroductionViewMediator extends EventDispatcher implements View.OnClickListener {
	public static final String ON_FINISH = "on_finish";
	public static final String ON_SUBMIT = "on_submit";

	private UserIntroductionActivity mCtx;
	private View mRootView;
	EditText et_input;

	/**
	 * Takes the activity type itself rather than a plain Context; the action bar is set up before
	 * the text box.
	 */
	UserIntroductionViewMediator(UserIntroductionActivity mCtx, View mRootView) {
		this.mCtx = mCtx;
		this.mRootView = mRootView;

		initActionBar();
		initView();
	}

	private void initView() {
		et_input = (EditText) mRootView.findViewById(R.id.et_input);
		// The box is filled only when the stored text is non-empty; otherwise it keeps whatever
		// the layout gives it.
		if (!TextUtils.isEmpty(UserInfoUtils.getInfo())) {
			et_input.setText(UserInfoUtils.getInfo());
		}
	}

	@SuppressWarnings("deprecation")
	private void initActionBar() {
		LinearLayout arrows_left = (LinearLayout) mRootView
				.findViewById(R.id.arrows_left);
		arrows_left.setVisibility(View.VISIBLE);
		arrows_left.setOnClickListener(this);

		TextView title = (TextView) mRootView.findViewById(R.id.title);
		title.setText("简介");

		ImageView tixong = (ImageView) mRootView.findViewById(R.id.search);
		// The icon is set and then hidden, so it never shows on this screen.
		tixong.setImageResource(R.drawable.firstfragment_search);
		tixong.setVisibility(View.GONE);

		Button register = (Button) mRootView.findViewById(R.id.register);
		register.setVisibility(View.VISIBLE);
		register.setText("完成");
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrows_left:
			dispatchEvent(new SimpleEvent(ON_FINISH));
			break;

		case R.id.register:
			SimpleEvent event = new SimpleEvent(ON_SUBMIT);
			// The text is trimmed but not checked, so an empty box still submits an empty string.
			event.setData(et_input.getText().toString().trim());
			dispatchEvent(event);
			break;
		}
	}
}
