/*
 * Binds the settings layout and turns taps into actions: most rows open another activity, and the
 * back arrow finishes the host activity. The quit row is not handled here; it is dispatched as a
 * LOGIN_OUT event for the activity to act on. The mediator itself is the click listener for every
 * wired row, and onClick tells the rows apart by view id.
 */
package com.ixdavia.jsb.Personal.Setting;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.Personal.Setting.About.AboutActivity;
import com.ixdavia.jsb.Personal.Setting.Level.LevelActivity;
import com.ixdavia.jsb.Personal.Setting.Rule.RuleActivity;
import com.ixdavia.jsb.Personal.Setting.Suggestion.SuggestionActivity;
import com.ixdavia.jsb.Personal.Setting.guide.GuideActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

public class SettingMediator extends EventDispatcher implements
		View.OnClickListener {
	/**
	 * Event type dispatched when the quit row is tapped; SettingActivity listens for it.
	 */
	public static final String LOGIN_OUT = "login_out";

	private SettingActivity mCtx;
	private View mRootView;

	SettingMediator(SettingActivity ctx, View rootView) {
		this.mCtx = ctx;
		this.mRootView = rootView;
		initActionBar();
		initView();
	}

	private void initView() {
		CheckBox cbx_netprompt = (CheckBox) mRootView
				.findViewById(R.id.cbx_netprompt);
		// The network-prompt box always starts checked. No listener is attached to it, so its
		// state is neither read nor saved here.
		cbx_netprompt.setChecked(true);

		LinearLayout ll_suggestion = (LinearLayout) mRootView
				.findViewById(R.id.ll_suggestion);
		ll_suggestion.setOnClickListener(this);
		LinearLayout ll_cleancatch = (LinearLayout) mRootView
				.findViewById(R.id.ll_clear_catch);
		LinearLayout ll_upgrade = (LinearLayout) mRootView
				.findViewById(R.id.ll_upgrade);
		ll_upgrade.setOnClickListener(this);
		LinearLayout ll_money = (LinearLayout) mRootView
				.findViewById(R.id.ll_money);
		ll_money.setOnClickListener(this);
		LinearLayout ll_indicator = (LinearLayout) mRootView
				.findViewById(R.id.ll_indicator);
		ll_indicator.setOnClickListener(this);
		LinearLayout ll_quite = (LinearLayout) mRootView
				.findViewById(R.id.ll_quite);
		ll_quite.setOnClickListener(this);
		LinearLayout ll_about = (LinearLayout) mRootView
				.findViewById(R.id.ll_about);
		ll_about.setOnClickListener(this);

	}

	/**
	 * The left-arrow container serves as the back button. It shares onClick with the rows, where
	 * its id maps to finish().
	 */
	private void initActionBar() {
		LinearLayout rightText = (LinearLayout) mRootView
				.findViewById(R.id.arrows_left);
		rightText.setVisibility(View.VISIBLE);
		rightText.setOnClickListener(this);
		((TextView) mRootView.findViewById(R.id.title)).setText("设置");
	}

	@Override
	public void onClick(View v) {
		// Each case matches an id wired in initActionBar or initView. An id with no case falls to
		// default and is ignored.
		switch (v.getId()) {

		case R.id.arrows_left:
			mCtx.finish();
			break;
		case R.id.ll_money: // 提现规则
			mCtx.startActivity(new Intent(mCtx, RuleActivity.class));
			break;
		case R.id.ll_indicator: // 使用指南
			mCtx.startActivity(new Intent(mCtx, GuideActivity.class));
			break;
		case R.id.ll_suggestion: // 投诉与建议
			mCtx.startActivity(new Intent(mCtx, SuggestionActivity.class));
			break;
		case R.id.ll_upgrade: // 积分升级
			mCtx.startActivity(new Intent(mCtx, LevelActivity.class));
			break;
		case R.id.ll_about: // 关于
			mCtx.startActivity(new Intent(mCtx, AboutActivity.class));
			break;
		case R.id.ll_quite: // 退出
			dispatchEvent(new SimpleEvent(LOGIN_OUT));
			break;

		default:
			break;
		}
	}
}
