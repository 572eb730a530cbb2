/*
 * Sets up the guide screen's title bar: it shows the left arrow area, makes a click on it finish
 * the owning GuideActivity, and puts a fixed title text on the title view.
 */
package com.ixdavia.jsb.Personal.Setting.guide;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;

public class GuideMediator extends EventDispatcher{
	private GuideActivity mCtx;
	private View mRootView;

	/**
	 * The title bar is wired during construction, so rootView must already hold the arrows_left
	 * and title views.
	 */
	GuideMediator(GuideActivity ctx, View rootView) {
		mCtx = ctx;
		mRootView = rootView;
		initActionBar();
	}
	private void initActionBar() {
		LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
		arrows_left.setVisibility(View.VISIBLE);
		arrows_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCtx.finish();
			}
		});
		TextView contentText = (TextView) mRootView.findViewById(R.id.title);
		contentText.setText("操作帮助");
	}
}
