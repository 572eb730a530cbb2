package com.ixdavia.jsb.Personal.Setting.guide;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;

public class GuideActivity extends BaseActivity {
	private GuideMediator mGuideMediator;
	private GuideModel mGuideModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, R.layout.activity_guide, null);
		setContentView(rootView);

		mGuideMediator = new GuideMediator(this, rootView);
		mGuideModel = new GuideModel(this);
	}
}
