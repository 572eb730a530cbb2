/*
 * Registration view: looks up the title bar, phone and code fields and agreement controls, and
 * turns clicks into events for the activity. The get-code button is disabled once a request is
 * dispatched. It is re-enabled by getViError or when the countdown ends. getViSucess starts a
 * 60-second TimerCount that swaps the button for a countdown text until it finishes.
 */
package com.ixdavia.jsb.Register;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class RegisterMediator extends EventDispatcher implements View.OnClickListener {

    private static final  String  TAG = "RegisterMediator";
    public  static final String ON_FINISH = "on_finish";
    public  static final String ON_GET_YZM = "on_get_yzm";
    public  static final String ON_YHXY = "on_yhxy";
    public  static final String ON_NEXTSTEP = "on_nextstep";

    private   Context mCtx;
    private   View mRootView;

    private Button get_yzm;
    private EditText et_telphone;
    private EditText et_yzm;
    private CheckBox tyyhxyc;
    private TextView getVer;
    /**
     * Captured only when a code is requested, and btn_register sends this value rather than the
     * current field text. Editing the phone afterwards does not change the submitted number, and
     * it is null if no code was ever requested.
     */
    private String phoneNum;
    private String yzm_string;

    RegisterMediator(Context ctx ,View rootView){
        mCtx = ctx;
        mRootView = rootView;
        init();
    }

    private void init() {

        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("注册");
        ImageView imag_search = (ImageView) mRootView.findViewById(R.id.search);
        imag_search.setImageResource(R.drawable.firstfragment_search);
        imag_search.setVisibility(View.GONE);

        get_yzm = (Button) mRootView.findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        getVer = (TextView) mRootView.findViewById(R.id.get_verification);
        et_yzm = (EditText) mRootView.findViewById(R.id.et_yzm);
        et_telphone = (EditText) mRootView.findViewById(R.id.et_telphone);
        TextView tyyhxyt = (TextView) mRootView.findViewById(R.id.tyyhxyt);
        tyyhxyt.setOnClickListener(this);
        tyyhxyc = (CheckBox) mRootView.findViewById(R.id.tyyhxyc);
        TextView yhxy = (TextView) mRootView.findViewById(R.id.yhxy);
        yhxy.setOnClickListener(this);
        Button btn_register = (Button) mRootView.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.get_yzm:
                // The empty check runs first so an empty field gets its own message before the
                // pattern check.
                if (!TextUtils.isEmpty(et_telphone.getText().toString())){
                    //  符合规范 ,进行获取判断...
                if (isMobileNum(et_telphone.getText().toString())){
                    et_yzm.setCursorVisible(true);
                    et_yzm.requestFocus();
                    // Only this copy is trimmed; isMobileNum sees the raw text, so leading or
                    // trailing spaces fail validation.
                    phoneNum = et_telphone.getText().toString().trim();
                    // Blocks repeated requests until getViError or TimerCount.onFinish makes the
                    // button clickable again.
                    get_yzm.setClickable(false);
                    SimpleEvent event = new SimpleEvent(ON_GET_YZM);
                    Log.e(TAG,"-------------"+phoneNum);
                    event.setData(phoneNum);
                    dispatchEvent(event);

                } else{
                    showResult("请输入正确的手机号码");
                }
                }
                else {
                    showResult("手机号不能为空，请输入");
                }

                break;
            // Tapping the agreement text locks the checkbox when it is already checked and unlocks
            // it otherwise.
            case R.id.tyyhxyt:
                if (tyyhxyc.isChecked()){
                    tyyhxyc.setClickable(false);
                }
                else{
                    tyyhxyc.setClickable(true);
                }
                break;
            case R.id.yhxy:
                dispatchEvent(new SimpleEvent(ON_YHXY));
                break;
            case R.id.btn_register:
                // Submission requires the agreement box; the map keys must match what
                // RegisterActivity reads.
                if (tyyhxyc.isChecked()){
                    yzm_string = et_yzm.getText().toString().trim();
                    HashMap<String ,String > map = new HashMap<>();
                    map.put("phone",phoneNum);
                    map.put("ver",yzm_string);
                    SimpleEvent event = new SimpleEvent(ON_NEXTSTEP);
                    event.setData(map);  // 带着map  下一步提交验证码
                    dispatchEvent(event);
                }else{
                    showResult("用户协议您还没有同意呢哦~");
                }
                break;
        }
    }

    private boolean isMobileNum(String mobiles) {
        // An 11-digit string: 1, then 3–9, then nine digits, and matches() needs the whole string
        // to fit. "13812345678" passes; "12812345678" fails on the second digit.
        Pattern p = Pattern.compile("[1][3-9]\\d{9}");
        //"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Non-static inner class, so it can reach get_yzm, getVer and mCtx of the enclosing mediator.
     */
    public class TimerCount extends CountDownTimer {
        private TextView bnt;

        public TimerCount(long millisInFuture, long countDownInterval, TextView bnt) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            this.bnt = bnt;
        }

        /**
         * Leaves bnt unset; getViSucess uses only the three-argument form.
         */
        public TimerCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            get_yzm.setVisibility(View.VISIBLE);
            get_yzm.setClickable(true);
           getVer.setVisibility(View.GONE);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division gives whole seconds, e.g. 59,400 ms left shows 59, formatted into
            // the phone_verification string resource.
            bnt.setText(String.format(mCtx.getString(R.string.phone_verification),millisUntilFinished / 1000));
        }
    }

    private void showResult(String result){
        Toast.makeText(mCtx,result,Toast.LENGTH_SHORT).show();
    }

    /**
     * Called by the activity on the main thread once the code was sent. It starts a 60,000 ms
     * countdown ticking every 1,000 ms and hides the get-code button until onFinish.
     */
    public void getViSucess() {
        // 显示时间
        getVer.setFocusable(true);
        getVer.setFocusableInTouchMode(true);
        getVer.requestFocus();
        getVer.findFocus();
        TimerCount timer;
        timer = new TimerCount(60000, 1000, getVer);
        timer.start();
        get_yzm.setVisibility(View.GONE);
        getVer.setVisibility(View.VISIBLE);

        showResult("验证码已经发送到您的手机上，请注意查收。");


    }

    /**
     * Re-enables the get-code button so the user can retry, then shows the message as a toast.
     */
    public void getViError(String message) {
        get_yzm.setClickable(true);
        showResult(message);
    }
}
