/*
 * Keeps payment state in statics behind a lazily created singleton: the context, the WeChat API
 * handle, the last PayResponse and the turn type. Callers set the context, listener and trade
 * type, then call pay, which stores the response and routes it to Alipay on a background thread or
 * to WeChat as a PayReq. Alipay's answer returns through mHandler to alipayResposeData, which
 * notifies the listener and, on success, reports the stored order to the server through payout.
 */
package com.ixdavia.jsb.Recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

class RechargeManager {
    /**
     * Only ALIPAY and WXPAY pick a route in pay. mHandler acts on ALIPAY_RESULT, WXPAY_RESULT and
     * GET_CARD_TYPE.
     */
    public static final int ALIPAY = 1;
    public static final int UNIONPAY_PP = 2;
    public static final int UNIONPAY_TCL = 3;
    public static final int WXPAY = 4;
    public static final int ALIPAY_RESULT = 8;
    public static final int WXPAY_RESULT = 9;
    public static final int GET_INCOMES = 11;
    public static final int GET_CARD_TYPE = 12;

    private static RechargeManager mInstance;
    private static IWXAPI wxApi = null;
    private static Context mContext;

    /**
     * Static, so the values are shared by every obtain caller; payout reads both the order and
     * turn_type.
     */
    private static PayResponse payorder;
    private static int turn_type;

    public void setContext(Context mContext) {
        RechargeManager.mContext = mContext;
    }

    private void setPayResponse(PayResponse payorder) {
        RechargeManager.payorder = payorder;
    }
    public PayResponse getPayResponse() {
        return payorder;
    }
    public void setTurnType(int turn_type) {
        RechargeManager.turn_type = turn_type;
    }

    private OnRequestListener mOnPayListener;
    private OnRechargeListener mOnRechargeListener;
    private int mTradeType;

    /**
     * The instance and the WeChat API handle are created once, but the app id is registered again
     * on every call. The context passed here is used only for that first creation and is not
     * stored, so setContext is still needed for toasts and PayTask.
     */
    public static RechargeManager obtain(Context applicatiomContext) {
        if (mInstance == null) {
            mInstance = new RechargeManager();
        }
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(applicatiomContext, "YOUR_WX_APP_ID");
        }
        wxApi.registerApp("YOUR_WX_APP_ID");
        return mInstance;
    }

    public void setListener(OnRechargeListener mOnRechargeListener) {
        this.mOnRechargeListener = mOnRechargeListener;
    }

    public OnRechargeListener getListener() {
        return mOnRechargeListener;
    }

    public Context getCurrentContext(){
        return mContext;
    }

    public void setTradeType(int tradeType) {
        mTradeType = tradeType;
        // PayInterface.payType becomes 1 for WXPAY and 2 for any other trade type.
        PayInterface.payType = WXPAY == tradeType ? 1 : 2;
    }

    public void pay(PayResponse tradenumber) {
        // The response is stored before routing; for any trade type other than ALIPAY or WXPAY,
        // storing it is all that happens.
        setPayResponse(tradenumber);
        if (ALIPAY == mTradeType) {
            alipay(tradenumber);
        } else if (WXPAY == mTradeType) {
            topupByWXpay(tradenumber);
        }
    }
    /**
     * 获取成功后到自己服务器验证和解析
     */
    public void payout() {
        // Both the success and the error path call mOnRechargeListener, so a listener must be set
        // before this runs.
        PayApi.rechageSucess(turn_type, payorder, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("RechargeManager", "pay suecss to server response=====" + response);
                Toast.makeText(mContext, "response===" + response, Toast.LENGTH_LONG).show();
                mOnRechargeListener.onRechargeSucess();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mOnRechargeListener.onRechargeError();
            }
        });
    }

    /**
     * 跳转支付宝支付
     */
    public void alipay(PayResponse mPayResponse) {

        // 获取订单信息
        final String payInfo = mPayResponse.sign_string;
        // Stops before contacting Alipay when the sign string is empty or the code is nonzero, and
        // posts the response as an ALIPAY message instead.
        if (TextUtils.isEmpty(payInfo) || mPayResponse.code != 0) {
            Message msg = Message.obtain();
            msg.what = ALIPAY;
            msg.obj = mPayResponse;
            mHandler.sendMessage(msg);
            return;
        }
        // 向支付宝请求订单
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks, which is why it runs on its own thread; mContext is cast to
                // Activity, so it must be one. The result is posted back through mHandler.
                PayTask alipay = new PayTask((Activity) mContext);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = ALIPAY_RESULT;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 启动支付宝支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 跳转微信支付
     */
    private void topupByWXpay(PayResponse payresponse) {
        // When WeChat is not installed, no request is sent; the listener gets onWXError and a
        // toast is shown. Otherwise every field is copied from the server response except extData,
        // which is fixed.
        if (wxApi.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = payresponse.appid;
            request.partnerId = payresponse.mch_id;
            request.prepayId = payresponse.prepay_id;
            request.packageValue = payresponse.packageValue;
            request.nonceStr = payresponse.nonce_str;
            request.timeStamp = payresponse.timestamp;
            request.sign = payresponse.sign;
            request.extData = "app data";
            wxApi.sendReq(request);
        } else {
            mOnRechargeListener.onWXError();
            showToast("您没装微信客户端，快去下载再充值吧！");
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_RESULT:
                    alipayResposeData((String) msg.obj);
                    break;
                case WXPAY_RESULT:
                    showToast("支付成功");
                    break;
                case GET_CARD_TYPE:
                    String msgget = (String) msg.obj;
                    // A null or empty result shows a toast but is still forwarded to
                    // mOnPayListener when one is set.
                    if (msgget == null || msgget.length() == 0) {
                        showToast("获取充值卡类型失败");
                    }
                    if (mOnPayListener != null) {
                        mOnPayListener.response(msgget, msg.what);
                    }
                    break;
            }
        }
    };

    /**
     * Clears only messages already queued; a result posted after this call is still handled.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 回调支付宝返回的数据
     */
    private void alipayResposeData(String result) {

        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // Success is signalled before the server confirms, and payout calls onRechargeSucess
            // again when its own request succeeds.
            mOnRechargeListener.onRechargeSucess();
            payout();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            showToast("支付结果确认中");
            mOnRechargeListener.onAlipayError();
        } else {
            showToast("支付失败");
            mOnRechargeListener.onAlipayError();
        }
    }

    /**
     * 请求结果回调接口
     */
    public interface OnRequestListener {
        public void response(String response, int type);
    }

    public void setOnRequestListener(OnRequestListener onRequestListener) {
        this.mOnPayListener = onRequestListener;
    }


    /**
     * Sets the same field as setListener.
     */
    public void setOnRechargeListener(OnRechargeListener activity) {
        this.mOnRechargeListener = activity;
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }


}
