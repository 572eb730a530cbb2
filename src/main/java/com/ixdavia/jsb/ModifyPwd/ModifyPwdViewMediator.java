/*
 * Binds the password form's widgets and turns clicks into events for the activity. The back arrow
 * raises ON_FINISH. The submit button reads both fields and raises ON_LOGIN only when they are
 * non-empty and equal, attaching a map with the password under "proPassword". Validation errors
 * are shown inline in error_message rather than dispatched, and showResult displays the activity's
 * toast messages. The constructor binds the views once, so the root view passed in must already
 * contain the layout's ids.
 */
package com.ixdavia.jsb.ModifyPwd;

import android.content.Context;
import android.text.TextUtils;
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

/**
 * description:设置密码的中介
 */
public class ModifyPwdViewMediator extends EventDispatcher implements View.OnClickListener {

    private static final String TAG = "SetPwdMediator";
    private Context mCtx;
    private View mRootView;

    private String pwd;
    private String pwd_agin;
    private String code;

    private EditText et_pwd;
    private EditText et_pwd_agin;
    private TextView error_message;

    public static final String ON_LOGIN = "on_login";
    public static final String ON_FINISH = "on_finish";

    ModifyPwdViewMediator(Context ctx, View RootView) {
        mCtx = ctx;
        mRootView = RootView;

        //初始化标题区
        initTitle();

        //初始化视图
        initView();
    }

    //初始化标题区
    private void initTitle() {
        // Makes the title bar's back arrow visible and routes its clicks to onClick, where they
        // raise ON_FINISH.
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);

        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("设置密码");

        // The title bar's search icon is hidden on this screen.
        ImageView search = (ImageView) mRootView.findViewById(R.id.search);
        search.setImageResource(R.drawable.firstfragment_search);
        search.setVisibility(View.GONE);

    }

    //初始化视图
    public void initView() {
        et_pwd = (EditText)mRootView.findViewById(R.id.et_pwd);
        et_pwd_agin = (EditText)mRootView.findViewById(R.id.et_pwd_agin);
        error_message = (TextView)mRootView.findViewById(R.id.error_message);

        Button btn_login = (Button)mRootView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.btn_login:
                // Both fields are trimmed before the checks, so "abc " and "abc" count as equal
                // and a field holding only spaces counts as empty.
                pwd = et_pwd.getText().toString().trim();
                pwd_agin = et_pwd_agin.getText().toString().trim();
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd_agin)) { // 检验数据
                    error_message.setVisibility(View.VISIBLE);
                    error_message.setText("密码不能为空哦~");
                } else {
                    if (pwd.equals(pwd_agin)) { // 两次密码一致
                        // Hiding error_message clears any message left over from an earlier failed
                        // attempt.
                        error_message.setVisibility(View.GONE);
                        SimpleEvent event = new SimpleEvent(ON_LOGIN);
                        HashMap<String, Object> params = new HashMap<String, Object>();

                        // Only the password goes into the map; the activity adds the phone number
                        // before the request is sent.
                        params.put("proPassword",pwd);
                        event.setData(params);
                        dispatchEvent(event);
                    }else{
                        error_message.setVisibility(View.VISIBLE);
                        error_message.setText(R.string.pwd_error_message);
                    }
                }
                break;
        }
    }

    /**
     * Called by the activity for both the success and the failure message, each shown as a short
     * toast.
     */
    public void showResult(String msg) {
        Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();
    }
}
