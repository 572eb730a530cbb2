package com.ixdavia.jsb.push;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;

/**
 * 收到鲜花推送：显示送花人（extra "name"）和鲜花动画，PushFlowerMediator 5 秒后关闭
 */
public class PushFlowerActivity extends BaseActivity {
    private PushFlowerMediator mPushFlowerMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_push_flower, null);
        setContentView(view);

        mPushFlowerMediator = new PushFlowerMediator(this, view);
    }
}
