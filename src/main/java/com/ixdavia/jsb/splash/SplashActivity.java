/*
 * Shows the splash layout, then after a three-second delay opens MainActivity and finishes itself.
 */
package com.ixdavia.jsb.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.main.MainActivity;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private SplashActivity mCtx;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        View view = View.inflate(this, R.layout.activity_splash, null);
        setContentView(view);
        initMainActivity();
    }

    private void initMainActivity() {
        // 3 * 1000 ms is a 3000 ms delay; mCtx must already be set by onCreate when the runnable
        // runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCtx.startActivity(new Intent(mCtx, MainActivity.class));
                mCtx.finish();
            }
        }, 3 * 1000);
    }

    @Override
    protected void onDestroy() {
        // Clears the pending delayed launch, so leaving the splash early does not still start
        // MainActivity afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
