/*
 * Runs the forgot-password screen: it inflates the layout, starts the SMS SDK, and connects a view
 * mediator and a shared model only through string-typed events. View events (back, request a code
 * for a phone, submit phone plus code) become model calls. Model results come back as events, and
 * UI updates are posted through a Handler. After a successful code check, the phone number is
 * passed on to ModifyPwdActivity and this screen closes. Listeners and the SDK handler are
 * attached in onCreate and detached in onDestroy, because the model is a singleton that outlives
 * any one activity.
 */
package com.ixdavia.jsb.ForgetPwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.smssdk.SMSSDK;

import com.ixdavia.jsb.ModifyPwd.ModifyPwdActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Register.UserAgreementActivity;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;

import java.util.HashMap;

public class ForgetPwdActivtiy extends BaseActivity {
    private View mRootView;
    private  final String TAG = "ForgetPwdActivtiy";


    private ForgetPwdMediator mForgetPwdMediator;
    private ForgetPwdModel mForgetPwdModel;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and is
     * used to move model callbacks onto the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * The number from the last code request; it is what ModifyPwdActivity receives, and it is null
     * if a submit succeeds without a request from this instance.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = View.inflate(this, R.layout.activity_forgetpwd,null);
        setContentView(mRootView);

        // The SDK must be initialised before the model registers its handler and before any code
        // request is sent.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");

        // view 层
        mForgetPwdMediator = new ForgetPwdMediator(this,mRootView);
        mForgetPwdMediator.addListener(ForgetPwdMediator.ON_FINISH,mViewEventListener);
        mForgetPwdMediator.addListener(ForgetPwdMediator.ON_NEXTSTEP,mViewEventListener);
        mForgetPwdMediator.addListener(ForgetPwdMediator.ON_GET_YZM,mViewEventListener);

        //model 层
        mForgetPwdModel = ForgetPwdModel.getInstance();
        mForgetPwdModel.registerEventHandler();
        mForgetPwdModel.addListener(ForgetPwdModel.ON_VERCODE_SUCESS,mModelEventListener);
        mForgetPwdModel.addListener(ForgetPwdModel.ON_SUB_VERCODE_SUCESS,mModelEventListener);
        mForgetPwdModel.addListener(ForgetPwdModel.ON_VERCODE_ERROR,mModelEventListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //view 层
        mForgetPwdMediator.removeListener(ForgetPwdMediator.ON_NEXTSTEP, mViewEventListener);
        mForgetPwdMediator.removeListener(ForgetPwdMediator.ON_FINISH,mViewEventListener);
        mForgetPwdMediator.removeListener(ForgetPwdMediator.ON_GET_YZM, mViewEventListener);
        mForgetPwdMediator.removeListener("on_yhxy", mViewEventListener);

        //model 层
        mForgetPwdModel.removeListener(ForgetPwdModel.ON_VERCODE_SUCESS, mModelEventListener);
        mForgetPwdModel.removeListener(ForgetPwdModel.ON_SUB_VERCODE_SUCESS,mModelEventListener);
        mForgetPwdModel.removeListener(ForgetPwdModel.ON_VERCODE_ERROR,mModelEventListener);
        // The SDK handler is unregistered after the listeners are removed, so the model stops
        // receiving SDK results once this screen is gone.
        mForgetPwdModel.unregisterEventHandler();

    }

    private EventListener mViewEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals("on_yhxy")){
                Intent i = new Intent();
                i.setClass(ForgetPwdActivtiy.this,UserAgreementActivity.class);
                startActivity(i);
            }else if(type.equals(ForgetPwdMediator.ON_FINISH)){
                finish();
            }else if (type.equals(ForgetPwdMediator.ON_GET_YZM)){
                // The mediator sends this as an already trimmed string that has passed its
                // phone-number check.
                phone = (String) event.getData();
                Log.e(TAG,"-------------"+phone);
                //获取验证码步骤      第一步，注册短信回调
                mForgetPwdModel.getVerificationCode(phone);    //第二步，获取验证码

            }else if (type.equals(ForgetPwdMediator.ON_NEXTSTEP)){
                // The mediator builds this map with the keys "phone" and "ver"; the phone value is
                // the one saved at the last valid code request.
                HashMap<String,String> map = (HashMap<String, String>) event.getData();
                mForgetPwdModel.submitVerificationCode(map.get("phone"), map.get("ver"));
            }

        }
    };

    private EventListener mModelEventListener =new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals(ForgetPwdModel.ON_VERCODE_SUCESS)){
                // Posted so that the mediator's view changes and its countdown timer run on the UI
                // thread, whatever thread the SDK callback arrived on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mForgetPwdMediator.getViSucess(); //验证码请求成功
                    }
                });
            }else if (type.equals(ForgetPwdModel.ON_SUB_VERCODE_SUCESS)){
                // Uses the phone saved at the code request, not the one in the submit map, and
                // finish() removes this screen from the back stack.
                Intent i = new Intent();
                i.putExtra("phone",phone);
                i.setClass  (ForgetPwdActivtiy.this,ModifyPwdActivity.class);
                startActivity(i);
                finish();
            }else if (type.equals(ForgetPwdModel.ON_VERCODE_ERROR)){
                // Either the SDK's detail text or the model's fallback message; it is final so the
                // Runnable can capture it.
                final  String message = (String) event.getData();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mForgetPwdMediator.getViError(message);
                    }
                });
            }
        }
    };


}
