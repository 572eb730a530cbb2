package com.ixdavia.jsb.Share;

import android.content.Intent;

/**
 * QQ 分享的结果入口。Tencent's SDK cannot be had and BottomDialog shares through Android's share
 * Intent, so no QQ share result ever comes back to handle.
 */
public class TencentAPI {
    public static void handleResultData(Intent data) {
    }
}
