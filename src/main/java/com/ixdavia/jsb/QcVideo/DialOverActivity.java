/*
 * Shows the end-of-call summary: it inflates its layout, hands it to DialOverMediator, which fills
 * it from the launching intent, and creates a DialOverModel beside it.
 */
package com.ixdavia.jsb.QcVideo;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;

public class DialOverActivity extends BaseActivity {
    public static final String TAG="DialOverActivity";
    private DialOverMediator mMVideoPhoneMediator;
    private DialOverModel mMVideoPhoneModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The mediator reads the intent inside its constructor, so bad FACT_MONEY or ACCOUNT_WHICH
        // extras fail here, before setContentView.
        View view = View.inflate(this, R.layout.activity_video_phone, null);
        mMVideoPhoneMediator=new DialOverMediator(this, view);
        mMVideoPhoneModel =new DialOverModel(this);
        setContentView(view);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
