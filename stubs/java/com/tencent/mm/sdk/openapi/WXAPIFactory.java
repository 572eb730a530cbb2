/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat cannot be had here).
 * Its IWXAPI answers that WeChat is not installed, so no payment starts. Only a test's own call to
 * installed(true) makes it answer installed; sendReq then keeps the request for the test (sent())
 * and nothing pays: the pay result would come from WeChat, which a test plays itself.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile boolean installed;
    private static volatile BaseReq sent;

    /** For tests: whether WeChat answers as installed. */
    public static void installed(boolean yes) {
        installed = yes;
        sent = null;
    }

    /** For tests: the last request that was sent to WeChat. */
    public static BaseReq sent() {
        return sent;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed) {
                    return false;
                }
                sent = req;
                return true;
            }
        };
    }
}
