/*
 * Hosts the login screen and connects two event sources. LoginMediator owns the views and emits
 * navigation and login-request events. The shared LoginModel runs the network login and emits
 * success or failure. A login request goes from the mediator's event into model.login, and the
 * answer returns through mModelEventListener. That listener stores user info, hides the progress
 * overlay, and then either opens role selection or simply closes. Listeners are registered in
 * onCreate and must be removed in onDestroy.
 */
package com.ixdavia.jsb.Login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixdavia.jsb.ForgetPwd.ForgetPwdActivtiy;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Register.RegisterActivity;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.UserBean;
import com.ixdavia.jsb.utils.UserSharedPreStore;
import com.cylenor.sdk.QCSDK;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
    private View mRootView;

    private LoginMediator mLoginMediator;
    private LoginModel mLoginModel;

    /**
     * Set when a login is requested and read again by the success handler for the QCSDK login, so
     * that path depends on an earlier ON_PHONE_LOGIN event in this instance.
     */
    private String phone;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize root view
        mRootView = View.inflate(this, R.layout.activity_login, null);
        setContentView(mRootView);

        // Initialize mediator
        mLoginMediator = new LoginMediator(this, mRootView);
        // One listener handles all four view events and branches on the event type string.
        mLoginMediator.addListener(LoginMediator.ON_REGESTER, mViewEventListener);
        mLoginMediator.addListener(LoginMediator.ON_FINISH, mViewEventListener);
        mLoginMediator.addListener(LoginMediator.ON_PHONE_LOGIN, mViewEventListener);
        mLoginMediator.addListener(LoginMediator.ON_FORGETPW, mViewEventListener);

        // Initialize model
        mLoginModel = LoginModel.getInstance(this);
        mLoginModel.addListener(LoginModel.ON_LOGIN_SRESPONSE, mModelEventListener);
        mLoginModel.addListener(LoginModel.ON_LOGIN_ERESPONSE, mModelEventListener);

    }

    private EventListener mViewEventListener = new EventListener() {
        @Override
        public void onEvent(Event e) {
            String type = e.getType();
            if (type.equals(LoginMediator.ON_REGESTER)) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this,RegisterActivity.class);
                LoginActivity.this.startActivity(intent);
                // Registration replaces this screen: finishing here means going back from
                // registration does not return to login.
                finish();
            } else if (type.equals(LoginMediator.ON_FINISH)) {
                finish();
            } else if (type.equals(LoginMediator.ON_PHONE_LOGIN)) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> params = (HashMap<String, String>) e.getData();
                phone = params.get("phone");
                pwd = params.get("pwd");
                // Credentials are saved before the request is sent, so they are stored even if the
                // login later fails.
                UserSharedPreStore.writeUser(LoginActivity.this,phone,pwd);
                mLoginModel.login(phone, pwd);
            } else if (type.equals(LoginMediator.ON_FORGETPW)){
                /*点击忘记密码*/
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this,ForgetPwdActivtiy.class);
                // Unlike registration, this screen is not finished, so returning from password
                // recovery lands back on login.
                LoginActivity.this.startActivity(intent);
            }
        }
    };


    private EventListener mModelEventListener = new EventListener() {
        @Override
        public void onEvent(Event e) {
            String type = e.getType();
            if (type.equals(LoginModel.ON_LOGIN_SRESPONSE)) {
                UserBean model = (UserBean) e.getData();
                Log.e(TAG, "====" + model.toString());
                // Stores the parsed user so the UserInfoUtils getters read below return this
                // user's values.
                UserInfoUtils.updateInfo(model);

                //cylenorSDK，登录
                QCSDK.getInstance(LoginActivity.this).login(phone, "QCSDK_PASSWORD");

                mLoginMediator.hidDialog();
                UserBean muser = new UserBean();
                muser.setProName(UserInfoUtils.getUserName());
                // A role type of zero or below sends the user to role selection first; for example
                // 0 opens RoleSelectionActivity, while 2 skips it and only this screen closes.
                int jiaose = UserInfoUtils.getProtype();

                Intent intent = new Intent();
                if (jiaose<=0){//去选择角色页面
                    intent.setClass(LoginActivity.this,RoleSelectionActivity.class);
                    LoginActivity.this.startActivity(intent);
                }
                // Runs on both branches, so a successful login always closes the login screen.
                finish();
            } else if (type.equals(LoginModel.ON_LOGIN_ERESPONSE)) {
                // Failure keeps the screen open with the entered values and only removes the
                // touch-consuming overlay so the user can try again.
                mLoginMediator.hidDialog();
                Toast.makeText(LoginActivity.this, "登录失败，请检查网络或者手机号码与密码是否正确~",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    private static final String TAG = "LoginActivity";

    protected void onResume() {
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // LoginModel is a singleton that outlives this activity; without removing these listeners
        // it would keep dispatching to a destroyed screen.
        mLoginMediator.removeListener(LoginMediator.ON_REGESTER, mViewEventListener);
        mLoginMediator.removeListener(LoginMediator.ON_FINISH, mViewEventListener);
        mLoginMediator.removeListener(LoginMediator.ON_PHONE_LOGIN, mViewEventListener);
        mLoginMediator.removeListener(LoginMediator.ON_FORGETPW, mViewEventListener);
        mLoginModel.removeListener(LoginModel.ON_LOGIN_SRESPONSE, mModelEventListener);
        mLoginModel.removeListener(LoginModel.ON_LOGIN_ERESPONSE, mModelEventListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
