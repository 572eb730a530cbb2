package com.ixdavia.jsb.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ixdavia.jsb.Recharge.GalmevelRecharge;
import com.ixdavia.jsb.base.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：把结果以"wxpay"广播交给充值页面
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, GalmevelRecharge.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent();
        intent.setAction("wxpay");
        intent.putExtra("Responsecode", resp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
