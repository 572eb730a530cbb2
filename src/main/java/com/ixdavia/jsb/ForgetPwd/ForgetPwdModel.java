/*
 * Wraps SMSSDK calls that send and check SMS codes, always with country code "86", and relays the
 * SDK's results as events to its listeners. A single lazily created instance is shared.
 * registerEventHandler must run before a request, or afterEvent never sees the result. Success
 * events carry no data, and error events carry a message string.
 */
package com.ixdavia.jsb.ForgetPwd;

import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

import org.json.JSONObject;

public class ForgetPwdModel extends EventDispatcher{
    private final String TAG = "ForgetPwdModel";
    private static ForgetPwdModel sInstance;
    public final static String ON_VERCODE_SUCESS = "on_VerificationCode_Sucess";
    public final static String ON_SUB_VERCODE_SUCESS = "on_Submit_VerificationCode_Sucess";
    public final static String ON_VERCODE_ERROR = "on_VerificationCode_error";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ForgetPwdModel getInstance() {
        if (sInstance==null){
            sInstance = new ForgetPwdModel();
        }
        return sInstance;
    }


    public void registerEventHandler(){
        SMSSDK.registerEventHandler(eh); //注册短信回调
    }

    public void unregisterEventHandler(){
        SMSSDK.unregisterEventHandler(eh);
        SMSSDK.getSupportedCountries();
    }


    public void getVerificationCode(String phone){     //获取验证码
        // The phone is sent as given, with "86" passed separately as the country code; the result
        // arrives asynchronously in afterEvent.
        SMSSDK.getVerificationCode("86", phone);

    }

    public void submitVerificationCode(String phone,String verificationcode){  //提交验证码
        SMSSDK.submitVerificationCode("86", phone, verificationcode);

    }

    /**
     * The single handler object that is both registered and unregistered, so both calls refer to
     * the same instance.
     */
    EventHandler eh =new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {

            // On a complete result, only the submit-code and get-code events dispatch anything;
            // any other event type is ignored.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    //提交验证码成功,满足规则，进行页面跳转
                    dispatchEvent(new SimpleEvent(ON_SUB_VERCODE_SUCESS));
                }else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE){//获取验证码成功
                    dispatchEvent(new SimpleEvent(ON_VERCODE_SUCESS));
                }
            }else{
                ((Throwable)data).printStackTrace();
                ((Throwable)data).printStackTrace();
                // When the result is not complete, data is treated as a Throwable whose message
                // may be JSON. A non-empty "detail" field becomes the error text.
                Throwable throwable = (Throwable) data;
                try {
                    // A message that is not JSON makes this constructor throw, which is caught and
                    // logged, so the generic message below is used instead.
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");
                    // optString returns an empty string when "detail" is missing, which also falls
                    // through to the generic message.
                    if (!TextUtils.isEmpty(des)) {
                        SimpleEvent simpleEventevent = new SimpleEvent(ON_VERCODE_ERROR);
                        simpleEventevent.setData(des);
                        dispatchEvent(simpleEventevent);
                        // Returns so that exactly one ON_VERCODE_ERROR event is sent for each
                        // failure.
                        return;
                    }
                } catch (Exception e) {
                    SMSLog.getInstance().w(e);
                }
                SimpleEvent simpleEventevent = new SimpleEvent(ON_VERCODE_ERROR);
                simpleEventevent.setData("获取验证码失败，请重试");
                dispatchEvent(simpleEventevent);
            }
        }
    };

}
