package com.ixdavia.jsb.Notice.Publish;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;

public class PublishResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(this, R.layout.activity_publish_result, null);
		setContentView(rootView);
		// "successed" / "failed"，由 PublishActivity 传入
		String result = getIntent().getStringExtra("result");
		new PublishResultMediator(this, rootView).setResult(result);
	}
}
