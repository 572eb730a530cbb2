/*
 * Binds the About layout for its activity: the left arrow finishes the activity, the title text is
 * set, and the current-version field is filled at construction. The activity later passes fetched
 * upgrade data to setVersionData.
 */
package com.ixdavia.jsb.Personal.Setting.About;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.types.UpdateBean;
import com.selnofen.utils.PhoNetInfo;

public class AboutMediator extends EventDispatcher {
	
	public static final String TAG = "AboutMediator";
	private AboutActivity mCtx;
	private View mRootView;

	/**
	 * Needs the inflated root view, because every lookup below searches it. The action bar and the
	 * views are set up once, here.
	 */
	AboutMediator(AboutActivity ctx, View rootView) {
		this.mCtx = ctx;
		this.mRootView = rootView;
		initActionBar();
		initView();
	}
	
	private void initActionBar() {
		LinearLayout leftBtn = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCtx.finish();
			}
		});
		((TextView)mRootView.findViewById(R.id.title)).setText("关于");
	}
	
	private void initView(){
		TextView tv_current_version = (TextView)mRootView.findViewById(R.id.tv_current_version);
		tv_current_version.setText(PhoNetInfo.getAppVersion(mCtx));
		TextView tv_new_version = (TextView)mRootView.findViewById(R.id.tv_new_version);
		TextView tv_update_version = (TextView)mRootView.findViewById(R.id.tv_update_version);
	}
	
	public void setVersionData(UpdateBean updateBean) {
		// A null bean is ignored.
		if( updateBean!=null){
			int version = updateBean.getVersion();
		}
	}
}
