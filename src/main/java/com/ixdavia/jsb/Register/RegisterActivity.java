/*
 * Controller for the registration screen, tying a RegisterMediator (the views) to the
 * RegisterModel through string-typed events. Flow: ON_GET_YZM stores the phone and asks the model
 * to check it. A "not registered" result, or a failed check, makes the model request an SMS code.
 * On success the mediator starts its countdown. ON_NEXTSTEP submits the code, and a verified code
 * for an unregistered number opens ModifyPwdActivity with the phone and closes this screen.
 * Listeners added in onCreate are removed in onDestroy, and the model's handler registration is
 * paired the same way.
 */
package com.ixdavia.jsb.Register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.smssdk.SMSSDK;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.ModifyPwd.ModifyPwdActivity;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {

    private static final String TAG = "RegisterActivity";
    private View mRootView;
    private RegisterMediator mRegisterMediator;
    private RegisterModel mRegisterModel;
    private String phone;
    /**
     * Result of the last phone check; while true, even a verified code does not move on to the
     * password screen.
     */
    private boolean isset =  false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化就注册一个 SMS
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");

        mRootView = View.inflate(this, R.layout.activity_register, null);
        setContentView(mRootView);


        mRegisterMediator = new RegisterMediator(this,mRootView);
        mRegisterMediator.addListener(RegisterMediator.ON_NEXTSTEP,mViewEventListener);
        mRegisterMediator.addListener(RegisterMediator.ON_FINISH,mViewEventListener);
        mRegisterMediator.addListener(RegisterMediator.ON_GET_YZM,mViewEventListener);
        mRegisterMediator.addListener(RegisterMediator.ON_YHXY,mViewEventListener);
        // The model comes from getInstance rather than a constructor; every listener added to it
        // here is removed again in onDestroy.
        mRegisterModel = RegisterModel.getInstance(this);
        mRegisterModel.registerEventHandler();
        mRegisterModel.addListener("on_VerificationCode_Sucess",mModelEventListener);
        mRegisterModel.addListener("on_Submit_VerificationCode_Sucess",mModelEventListener);
        mRegisterModel.addListener("on_VerificationCode_error",mModelEventListener);
        mRegisterModel.addListener("on_checkphone_sucess",mModelEventListener);
        mRegisterModel.addListener("on_checkphone_error",mModelEventListener);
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
        // Mirrors the adds in onCreate one for one, so neither the mediator nor the model keeps
        // delivering events to this destroyed activity.
        mRegisterMediator.removeListener(RegisterMediator.ON_NEXTSTEP,mViewEventListener);
        mRegisterMediator.removeListener(RegisterMediator.ON_FINISH,mViewEventListener);
        mRegisterMediator.removeListener(RegisterMediator.ON_GET_YZM,mViewEventListener);
        mRegisterMediator.removeListener(RegisterMediator.ON_YHXY,mViewEventListener);
        mRegisterModel.removeListener("on_VerificationCode_Sucess",mModelEventListener);
        mRegisterModel.removeListener("on_Submit_VerificationCode_Sucess",mModelEventListener);
        mRegisterModel.removeListener("on_VerificationCode_error",mModelEventListener);
        mRegisterModel.removeListener("on_checkphone_sucess",mModelEventListener);
        mRegisterModel.removeListener("on_checkphone_error",mModelEventListener);
        mRegisterModel.unregisterEventHandler();
    }

    /**
     * Created during field initialisation on the main thread, so the Runnables posted to it run
     * there and may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private EventListener mViewEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals(RegisterMediator.ON_YHXY)){
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this,UserAgreementActivity.class);
                startActivity(intent);
            }else if (type.equals(RegisterMediator.ON_FINISH)){
                finish();
            }else if (type.equals(RegisterMediator.ON_GET_YZM)){
                // Kept for the later check-phone callbacks and for the extra handed to
                // ModifyPwdActivity.
                phone = (String) event.getData();
                Log.e(TAG,"-------------"+phone);
                mRegisterModel.checkTelephone(phone);
            }else if (type.equals(RegisterMediator.ON_NEXTSTEP)){
                // The keys "phone" and "ver" must match those RegisterMediator puts in the map for
                // ON_NEXTSTEP.
                HashMap<String,String> map = (HashMap<String, String>) event.getData();
                    mRegisterModel.submitVerificationCode(map.get("phone"),map.get("ver"));
            }
        }
    };


    private EventListener mModelEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            if (type.equals("on_VerificationCode_Sucess")){ //  获取验证码的回调
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRegisterMediator.getViSucess();

                    }
                });
            }else if (type.equals("on_Submit_VerificationCode_Sucess")){ // 下一步
                // 验证码 验证通过
                if (!isset) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("phone", phone);
                    intent1.setClass(RegisterActivity.this, ModifyPwdActivity.class);
                    startActivity(intent1);
                    finish();
                }else{
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRegisterMediator.getViError("手机号已经注册过了，可以直接登陆");
                        }
                    });
                }
            } else if(type.equals("on_VerificationCode_error")){  // 验证码 验证错误
                // Copied into a final local so the posted Runnable can use it.
                final  String  message = (String) event.getData() ;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRegisterMediator.getViError(message);
                    }
                });
            }  else if (type.equals("on_checkphone_sucess")){
                // The event data must be a non-null Boolean, because the cast unboxes it.
                isset = (Boolean) event.getData();
                if (isset){ // 已经注册过,需要提示
                    mRegisterMediator.getViError("手机号已经注册过了，可以直接登陆");
                }else{ // 没注册过可以注册
                    mRegisterModel.getVerificationCode(phone);
                }
            }else if (type.equals("on_checkphone_error")){
                // When the check itself fails, the code is requested anyway and isset keeps its
                // previous value, which starts as false.
                mRegisterModel.getVerificationCode(phone);
            }
        }
    };
}
