/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (WeChat cannot be had here).
 * Its IWXAPI answers that WeChat is not installed, so no payment starts. Only a test's own call to
 * installed(true) makes it answer installed; sendReq then keeps the request for the test (sent()) and
 * does WeChat's part: it starts the app's wxapi.WXPayEntryActivity carrying the pay result, which
 * handleIntent hands to the app's IWXAPIEventHandler. The result is unpaid (cancelled, -2) unless a
 * test's own call to paid(true) says paid (0).
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    private static final String ERR_CODE = "wx_errCode";
    private static volatile boolean installed;
    private static volatile boolean paid;
    private static volatile BaseReq sent;

    /** For tests: whether WeChat answers as installed (and, again, unpaid). */
    public static void installed(boolean yes) {
        installed = yes;
        paid = false;
        sent = null;
    }

    /** For tests: whether the user pays in WeChat. */
    public static void paid(boolean yes) {
        paid = yes;
    }

    /** For tests: the last request that was sent to WeChat. */
    public static BaseReq sent() {
        return sent;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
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
                String app = context.getPackageName();
                context.startActivity(new Intent().setComponent(new ComponentName(app, app + ".wxapi.WXPayEntryActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(ERR_CODE, paid ? 0 : -2));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp() {
                };
                resp.errCode = intent.getIntExtra(ERR_CODE, -2);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
