package com.ixdavia.jsb.base;

import android.support.v4.app.FragmentActivity;

/**
 * 描述：所有Activity的基类
 */
public class BaseActivity extends FragmentActivity {
    protected String TAG = getClass().getSimpleName();
}
