/*
 * Displays the activity_useragreement layout and does nothing else; all content comes from that
 * layout resource.
 */
package com.ixdavia.jsb.Register;

import android.os.Bundle;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useragreement);
	}

}
