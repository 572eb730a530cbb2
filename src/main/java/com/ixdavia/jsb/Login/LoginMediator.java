/*
 * Binds the login layout's title bar, buttons and input fields, and turns clicks into typed events
 * for its listeners, so the activity needs no view lookups. Login clicks are checked here first.
 * Only a non-empty password with a well-formed mobile number produces ON_PHONE_LOGIN, which
 * carries both values in a map and shows a progress overlay. The overlay stays until a listener
 * calls hidDialog.
 */
package com.ixdavia.jsb.Login;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginMediator extends EventDispatcher implements View.OnClickListener {

    /**
     * Event type strings that listeners compare with equals; the values must stay distinct.
     */
    public static final String ON_FINISH = "on_finish";
    public static final String ON_REGESTER = "on_register";
    public static final String ON_PHONE_LOGIN = "on_phone_login";
    public static final String ON_FORGETPW = "on_forgetpw";
    private static final String TAG = "LoginMediator";

    private Context mCtx;
    private View mRootView;
    private View mProgressBar;

    private EditText et_phone;
    private EditText et_pwd;

    /**
     * Views are looked up once at construction, so rootView must already contain the login layout.
     */
    LoginMediator(Context ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initTitle();
    }

    private void initTitle() {
        LinearLayout backBtn = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("登录");

        ImageView mine_message = (ImageView) mRootView.findViewById(R.id.search);
        mine_message.setImageResource(R.drawable.firstfragment_search);
        mine_message.setVisibility(View.GONE);

        Button btRegister = (Button) mRootView.findViewById(R.id.register);
        btRegister.setVisibility(View.VISIBLE);
        btRegister.setOnClickListener(this);

        TextView forgetPwd = (TextView) mRootView.findViewById(R.id.forget_pwd);
        forgetPwd.setOnClickListener(this);

        Button btnLogin = (Button) mRootView.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        et_pwd = (EditText) mRootView.findViewById(R.id.et_pwd);
        et_phone = (EditText) mRootView.findViewById(R.id.et_phone);

        // The overlay consumes every touch that lands on it by returning true, so while it is
        // visible those touches are not handled further.
        mProgressBar = mRootView.findViewById(R.id.padding_layout);
        mProgressBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.register:
                dispatchEvent(new SimpleEvent(ON_REGESTER));
                break;
            case R.id.forget_pwd:
                dispatchEvent(new SimpleEvent(ON_FORGETPW));
                break;
            case R.id.btn_login:
                // Inputs are trimmed before the checks, so a field of only spaces counts as empty.
                String phone = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
                    if (isMobileNum(phone)) {
                        SimpleEvent event = new SimpleEvent(ON_PHONE_LOGIN);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("phone", phone);
                        hashMap.put("pwd", pwd);
                        event.setData(hashMap);
                        dispatchEvent(event);
                        // Shown only after the event is dispatched; the listener must call
                        // hidDialog when the request ends, or the overlay stays up.
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        showResult("请输入正确的手机号码");
                    }
                } else {
                    showResult("手机号或者密码不能为空，请输入");
                }
                break;
        }
    }

    /**
     * The whole string must match: 11 digits, the first 1, the second 3 to 9. For example
     * 13912345678 passes, 12912345678 fails on the second digit, and a 10-digit string fails on
     * length.
     */
    private boolean isMobileNum(String mobiles) {

        Pattern p = Pattern.compile("[1][3-9]\\d{9}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private void showResult(String msg) {
        Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only hides the overlay; setting GONE when it is already hidden has no further effect.
     */
    public void hidDialog() {
        mProgressBar.setVisibility(View.GONE);
    }

}
