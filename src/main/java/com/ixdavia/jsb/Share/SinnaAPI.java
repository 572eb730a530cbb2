package com.ixdavia.jsb.Share;

import android.app.Activity;
import android.content.Intent;

/**
 * 新浪微博分享的回调入口。Weibo's SDK cannot be had and BottomDialog shares through Android's share
 * Intent, so no Weibo sign-in is ever started and there is no result of it to take.
 */
public class SinnaAPI {
    private static final SinnaAPI sInstance = new SinnaAPI();

    public static SinnaAPI getInstance(Activity activity) {
        return sInstance;
    }

    public void callback(int requestCode, int resultCode, Intent data) {
    }
}
