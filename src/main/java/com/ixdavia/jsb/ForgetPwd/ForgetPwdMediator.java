/*
 * Binds the forgot-password layout and turns clicks into events for the activity. The back arrow
 * sends ON_FINISH, the get_yzm button sends a validated phone in ON_GET_YZM, and the next button
 * sends a phone/code map in ON_NEXTSTEP. The activity calls back getViSucess or getViError.
 * Success swaps the get_yzm button for a label counting down 60 seconds, and TimerCount.onFinish
 * swaps them back. The phone in ON_NEXTSTEP is the one stored at the last valid request, not what
 * the field holds when next is pressed.
 */
package com.ixdavia.jsb.ForgetPwd;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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

public class ForgetPwdMediator extends EventDispatcher implements View.OnClickListener {
    private Context mCtx;
    private View mRootView;
    private static final String TAG = "ForgetPwdMediator";
    private EditText et_telphone;
    private EditText et_yzm;
    private Button get_yzm;

    /**
     * Set only when a code request passes validation, so later edits to the phone field do not
     * change the number submitted; it is null until the first valid request.
     */
    private String phoneNum;
    private String yzm_string;

    public final static String ON_FINISH = "on_finish";
    public final static String ON_GET_YZM = "on_get_yzm";  //获取验证码
    public final static String ON_NEXTSTEP = "on_nextstep";
    private TextView getVer;

    /**
     * All views are looked up here, so rootView must already contain the inflated
     * activity_forgetpwd layout.
     */
    ForgetPwdMediator(Context context, View rootView) {
        mCtx     = context;
        mRootView = rootView;

        initActionBar();
        initTitle();
    }



    private  void initActionBar(){

    }

    private  void  initTitle(){
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("忘记密码");
        ImageView search = (ImageView) mRootView.findViewById(R.id.search);
        search.setImageResource(R.drawable.firstfragment_search);
        search.setVisibility(View.GONE);
        get_yzm = (Button) mRootView.findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        et_yzm = (EditText) mRootView.findViewById(R.id.et_yzm);
        et_telphone= (EditText) mRootView.findViewById(R.id.et_telphone);
        // The countdown label that replaces get_yzm after a code is sent successfully.
        getVer = (TextView) mRootView.findViewById(R.id.get_verification);

        Button btn_next = (Button) mRootView.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.arrows_left:
                this.dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.get_yzm:   //获取验证码
                // The emptiness and regex checks use the untrimmed text, and trimming happens only
                // when the number is stored. For example, "13812345678 " fails the regex because
                // matches() needs the whole string to fit.
                if ((!TextUtils.isEmpty(et_telphone.getText().toString()))) {
                        if (isMobileNum(et_telphone.getText().toString()) == true) {
                            //电话格式正确
                            et_yzm.setCursorVisible(true);
                            et_yzm.requestFocus();
                            phoneNum = et_telphone.getText().toString().trim();
                            SimpleEvent event = new SimpleEvent(ON_GET_YZM);
                            Log.e(TAG,"-------------"+phoneNum);
                            event.setData(phoneNum);
                            this.dispatchEvent(event);
                        } else {
                            showResult("请输入正确的手机号码");
                        }

                } else {
                    showResult("手机号不能为空，请输入");
                }
                break;
            case R.id.btn_next:
                // The code is not checked here, so an empty entry still goes to the model and then
                // to the SDK.
                yzm_string = et_yzm.getText().toString().trim();
                HashMap<String,String> map = new HashMap<String,String>();
                map.put("phone", phoneNum);
                map.put("ver", yzm_string);
                SimpleEvent event = new SimpleEvent(ON_NEXTSTEP);
                event.setData(map);
                this.dispatchEvent(event);
                break;
        }
    }


    private boolean isMobileNum(String mobiles) {
         // The number must be 11 digits, a 1 followed by 3–9 and then nine more digits.
         // "13812345678" passes, "12812345678" fails on its second digit, and "1381234567" fails
         // because it has only 10 digits.
         Pattern p = Pattern.compile("[1][3-9]\\d{9}");  //正则表达式，判断手机号格式是否正确
         Matcher m = p.matcher(mobiles);
         return m.matches();
    }

    /**
     * Every validation and result message is shown as a short Toast through the activity context.
     */
    private void  showResult(String showT){
        Toast.makeText(mCtx,showT, Toast.LENGTH_SHORT).show();
    }

    // 获取验证码成功 回调
    public void getViSucess(){
        // Focuses the countdown label so that focus leaves the input fields while the timer runs.
        getVer.setFocusable(true);
        getVer.setFocusableInTouchMode(true);
        getVer.requestFocus();
        getVer.findFocus();
        /*验证码*/
        TimerCount timer = new TimerCount(60000, 1000,getVer);

        timer.start();

        // Hiding the button stops another code request until the countdown finishes.
        get_yzm.setVisibility(View.GONE);
        getVer.setVisibility(View.VISIBLE);

        showResult("验证码已经发送到您的手机上，请注意查收。");

    }

    public void getViError(String message){
        showResult(message);
    }


    /**
     * An inner class so that onFinish can reach the mediator's get_yzm and getVer fields directly.
     */
    public class TimerCount extends CountDownTimer {
        private TextView bnt;

        public TimerCount(long millisInFuture, long countDownInterval, TextView bnt) {
            super(millisInFuture, countDownInterval);
            this.bnt=bnt;
        }
        public TimerCount(long millisInFuture,long countDownInterval){
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish() {

            // The mediator's own fields are restored here rather than the label passed to the
            // constructor.
            get_yzm.setVisibility(View.VISIBLE);
            getVer.setVisibility(View.GONE);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division of the remaining milliseconds fills the format slot of the
            // phone_verification string, so 59999 ms left shows 59.
            bnt.setText(
                    String.format(mCtx.getString(R.string.phone_verification), millisUntilFinished /1000));
        }

    }

}
