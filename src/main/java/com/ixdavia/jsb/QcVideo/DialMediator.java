/*
 * Runs one consultation call screen on top of the QCSDK. It dials an outgoing call or offers an
 * incoming one from intent extras, rings, and switches to the voice or camera layout once the call
 * is answered. It then counts talk time, reports charges and the end-of-call record as
 * SimpleEvents, and opens the result screens. SDK events arrive through callBack and mostly become
 * messages on mHandler, and each timer is a handler message that reposts itself: START_TIME for
 * the paid-time countdown, CONSULT_MONEY for elapsed seconds and WITHOUT_NET for the offline
 * counter. Nothing starts until setDataIntent is called, and onStart, onResume, pressBack and
 * onDestroy release the audio, the receivers and the pending messages. consultMoney, the
 * nowhour/nowminute/nowsecond countdown and isagain are shared by several of these paths.
 */
package com.ixdavia.jsb.QcVideo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixdavia.jsb.Consult.ConsultPeople.ConsultPeopleActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Recharge.RachargeActivity;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.main.MainActivity;
import com.ixdavia.jsb.types.ConsultMoney;
import com.ixdavia.jsb.utils.Log;
import com.cylenor.sdk.IQCSDKCallBack;
import com.cylenor.sdk.LocalVideoModule;
import com.cylenor.sdk.PeerVideoModule;
import com.cylenor.sdk.QCAudioModule;
import com.cylenor.sdk.QCSDK;
import com.selnofen.networkutils.MyVolley;

import java.io.IOException;

/**
 * Extends EventDispatcher, so each charge, call record and rating leaves this class only as a
 * SimpleEvent handed to dispatchEvent with a Bundle of values. The class has no thread of its own:
 * its timers and SDK-driven UI changes all run as messages on mHandler.
 */
@SuppressWarnings("deprecation")
public class DialMediator extends EventDispatcher {

    public static final String TAG = "DialMediator";

    /**
     * Message codes handled by mHandler: START_VIDEO switches to the in-call layout, START_TIME is
     * one tick of the paid-time countdown, and DIAL_AGAIN tries a redial after the SDK logs in
     * again.
     */
    public static final int START_VIDEO = 100;
    public static final int START_TIME = 101;
    public static final int DIAL_AGAIN = 103;

    /**
     * CONSULT_OVER runs openNextActivity, CONSULT_MONEY is one tick of the elapsed-seconds counter
     * and WITHOUT_NET is one tick of the offline counter. A setInfo message has what 0, which
     * matches none of these codes.
     */
    public static final int CONSULT_OVER = 104;//消费结算
    public static final int CONSULT_MONEY = 105;//消费定时器
    public static final int WITHOUT_NET = 1002;
    /**
     * Event names passed to dispatchEvent. ONE_MINUTE_COST carries a cost with the coupon and
     * account ids, CREAT and REVERSE carry the record built by commentBundle, and the two flower
     * events carry the rating from the flower dialog.
     */
    public static final String DIAL_MEDIATOR_ONE_MINUTE_COST = "dial_mediator_one_minute_cost";
    public static final String DIAL_MEDIATOR_CREAT = "dial_mediator_creat";//不打赏，正常创建信息
    public static final String DIAL_MEDIATOR_REVERSE = "dial_mediator_reverse";//不打赏，逆向骚操作
    public static final String DIAL_MEDIATOR_SEND_FLOWER = "dial_mediator_send_flower";//打赏
    public static final String DIAL_MEDIATOR_NOT_SEND_FLOWER = "dial_mediator_not_send_flower";//不打赏

    /**
     * Read from the send_type extra. 105 means this side places the call (dialed in call,
     * cancelled with giveupCall); 106 means it receives the call (answered or rejected).
     */
    private int mSendType;// 打电话方向
    /**
     * 107 or 108. Together with mSendType it decides, through isConsult, which side is the
     * consultant, and so which result screen and which record event the end of the call uses.
     */
    private int mSendId;
    /**
     * 100 shows real names and icons on both sides; 101 hides the client as an anonymous user on
     * the consultant side.
     */
    private int mPhone_type;// 是否保密
    /**
     * 103 selects the voice layout and 104 the camera layout. On an incoming call, 102 lets the
     * callee pick, and the choice then replaces this value.
     */
    private int mVideo_type;// 点击拒绝或通话后确定打开的界面（视频和语音）
    /**
     * Minutes. getTime(mTime) seeds the countdown in video, and addMoney raises the value after a
     * recharge.
     */
    private int mTime;//可用的咨询总时间
    private int mStartMoney;//起步价
    private int mStepMoney;//加价
    private int mExtraMoney;//账户余额
    private int mFreeMoney;//优惠券金额
    /**
     * 0 or 1. It selects the billing branch in getConsultMoney and getMoneyStartTime and is copied
     * into tdFree in the call record.
     */
    private int mStringExtra;//此次是否免费
    private int mAccountWhich;//支付类 个人/企业
    private int mConId;//优惠券ID
    private int mCtCid;//咨询师id
    private int mCtUid;//用户id
    private int mConsultId;//本次通话的主键id
    /**
     * Goes up by one per WITHOUT_NET tick while offline, and remove20time resets it to 0.
     * dialAgain only redials while the value is between 1 and 20.
     */
    private int hasNet;//显示多少秒未联网
    /**
     * A count of seconds. countSum adds one per second from the start of the call, and the value
     * feeds the timer text, the billed minutes and ctDuration.
     */
    private int consultMoney;//计算截止目前为止咨询了多少秒
    /**
     * Remaining paid time, counted down by upDateTime on the client side only. nowsecond starts at
     * 60, so the first tick also takes one minute off.
     */
    private int nowhour, nowminute, nowsecond;//可用的总时间累计
    /**
     * Set once the low-time recharge prompt has been shown, so it appears only once per call.
     */
    private boolean once;
    /**
     * Flips on each tick in the last minutes, so the timer text blinks between red and black.
     */
    private boolean start;
    /**
     * Set by initPhoneView when the call is answered. While it is false, both price methods return
     * 0 and pressBack gives up or rejects the call instead of hanging up.
     */
    private boolean isBeginPhone; // 有无开始咨询了
    /**
     * Set after the first countdown tick has taken the extra minute off, so that adjustment is
     * never repeated.
     */
    private boolean isFirst;
    /**
     * Set when the network drops. From then on, video and countSum keep the current countdown
     * instead of resetting it from mTime or from the balance.
     */
    private boolean isagain;

    private String peerIcon;//对方icon
    private String peerName;//对方名字
    private String mCounsult_count;//可用的咨询总次数
    private String mFolwer_count;//可用的咨询总花数
    private Vibrator mVibrator;
    private SurfaceView mSv_my_screen;
    private SurfaceView mSr_oppo_video;
    private View mRootView; // 根view
    private PowerManager mPowerManager;
    private QCAudioModule mAudioProcess;

    /**
     * Peer number used for every SDK call, answer, reject, give-up and hang-up; read from the
     * send_number extra.
     */
    private String peerNum; // 话务回调使用的号码
    private RechargeCast mRechargeCast;// 充值广播
    private NetReceiver mNetReceiver;//判断有网没有网的广播
    private AudioManager mAudioManager;//切换听筒外放
    private MediaPlayer mMediaPlayer;
    private TextView mVideoTimeView;//视频会话计时器
    private TextView mLanguagetime;//语音会话计时器
    private RelativeLayout rl_detail_view;
    private RelativeLayout rl_phone_view;
    private RelativeLayout rl_language_state;
    /**
     * Latest balance from setLeftMoney. mPreviousConsultMoney holds the one before it, so countSum
     * can tell when a new value has arrived.
     */
    private ConsultMoney mConsultMoney; //阿水币服务器传过来的
    private ConsultMoney mPreviousConsultMoney; //阿水币服务器传过来的

    /**
     * Text of the rating chip last tapped in the flower dialog. It stays empty if none was tapped
     * and is sent as it is.
     */
    private String comment = "";//专家的评价
    private DialActivity mCtx;

    // 通话状态回调
    private IQCSDKCallBack callBack = new IQCSDKCallBack() {
        // Receives the SDK events once initView has registered it: type selects the event and
        // number is the peer or detail text. Each event is logged, and only setInfo calls with
        // true also show a toast. Events that end a running call stop the elapsed ticker and post
        // CONSULT_OVER, so openNextActivity runs on mHandler. Failures before answer close the
        // screen after a short delay.
        @Override
        public void CallBack(int type, String number) {
            setInfo(number, false);
            switch (type) {
                // Login succeeded. If the network had dropped while dialing, the DIAL_AGAIN
                // message lets dialAgain redial.
                case 4:
                    setInfo("登录成功:" + number, false);
                    sendDialAgain();
                    MainActivity.isLogin = true;
                    break;
                case 5:
                    setInfo("登录失败:" + number, false);
                    MainActivity.isLogin = false;
                    break;
                // The caller gave up before answer, so the screen closes at once and no record is
                // sent.
                case 8:
                    setInfo("对方取消呼叫:" + number, false);
                    mCtx.finish();
                    break;
                case 9:
                    // The call ended. Removing the pending CONSULT_MONEY tick freezes consultMoney
                    // before the price and the record are built from it.
                    setInfo("通话结束:" + number, false);
                    removeConsult();
                    overConsult();
                    break;
                case 10:
                    setInfo("被叫号码无效:", true);
                    delayFinish();
                    break;
                case 11:
                    setInfo("被叫号码不在线:", true);
                    delayFinish();
                    break;
                case 12:
                    setInfo("被叫号码正在通话:", true);
                    delayFinish();
                    break;
                case 13:
                    // Timeout, acted on only by the calling side. It uses creatType 2 when mSendId
                    // is 108 and 1 when it is 107, with status 1; a rejection below uses status 2
                    // and a normal end uses 3. The screen closes one second later.
                    setInfo("呼叫超时:" + number, false);
                    if (mSendType == 105 && mSendId == 108) {
                        overConsult(2, 1);
                    }
                    if (mSendType == 105 && mSendId == 107) {
                        overConsult(1, 1);
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCtx.finish();
                        }
                    }, 1000);
                    break;
                case 14:
                    setInfo("对方拒绝接听:", true);
                    if (mSendType == 105 && mSendId == 108) {
                        overConsult(2, 2);
                    }
                    if (mSendType == 105 && mSendId == 107) {
                        overConsult(1, 2);
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCtx.finish();
                        }
                    }, 1000);
                    break;
                case 15:
                    // The peer answered. Slot 0 of its answer data is the mode it picked, 103 or
                    // 104, as set in the accept listeners of setDataIntent. That mode replaces the
                    // one offered before START_VIDEO switches the layout.
                    setInfo("对方接听:" + number, false);
                    int[] data = QCSDK.getInstance(mCtx).getAnswerExtData();
                    int video_type = data[0];
                    mVideo_type = video_type;
                    startPhone();
                    break;
                case 16:
                    // The peer dropped, which is handled like a normal end of call.
                    setInfo("对方掉线", true);
                    removeConsult();
                    overConsult();
                    break;
                case 17:
                    setInfo("被叫号码异常:", true);
                    delayFinish();
                    break;
                case 18:
                    setInfo("DialMediator  对方来电:" + number, false);
                    break;
                case 19:
                    setInfo("连接服务器异常，需重新呼叫:", true);
                    delayFinish();
                    break;
                case 22:
                    setInfo("正在呼叫.........:" + number, false);
                    break;
                case 29:
                    // Logged in elsewhere: the app is marked as logged out and the call ends like
                    // a normal end.
                    MainActivity.isLogin = false;
                    setInfo("账号在异地登录，你已被强制下线:", true);
                    removeConsult();
                    overConsult();
                    break;
            }
        }
    };

    /**
     * Only initView runs here; nothing is dialed or shown until setDataIntent. The field
     * initializers for callBack and mHandler have already run before this body, so initView can
     * hand callBack to the SDK.
     */
    DialMediator(DialActivity ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;

        initView();
    }

    private void initView() {
        // Registers callBack as the receiver of SDK events, creates the ringtone player and sizes
        // the full-screen surface.
        QCSDK.getInstance(mCtx).setiQCSDKCallBack(callBack);

        mMediaPlayer = new MediaPlayer();
        mAudioManager = (AudioManager) mCtx.getSystemService(Context.AUDIO_SERVICE);
        mVibrator = (Vibrator) mCtx.getSystemService(Context.VIBRATOR_SERVICE);

        // In video, mSv_my_screen gets the remote video callback, while mSr_oppo_video gets the
        // local one and is drawn on top.
        mSv_my_screen = (SurfaceView) mRootView.findViewById(R.id.sv_my_screen);
        mSr_oppo_video = (SurfaceView) mRootView.findViewById(R.id.sr_oppo_video);

        //获取手机宽高
        WindowManager wm = mCtx.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        //获取dpi
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mCtx.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int W = mDisplayMetrics.widthPixels;
        int H = mDisplayMetrics.heightPixels;
        float density = mDisplayMetrics.density;

        Log.i(TAG, "density = " + density);
        Log.v(TAG, "手机屏幕宽 W*density：" + (W * density));
        Log.v(TAG, "手机屏幕高 H*density：" + (H * density));
        Log.v(TAG, "手机屏幕宽 screenWidth：" + W);
        Log.v(TAG, "手机屏幕高 screenHeight：" + H);
        Log.v(TAG, "手机屏幕宽：" + width);
        Log.v(TAG, "手机屏幕高：" + height);

        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The width follows from the height at 3:4, so a screen 1920 pixels high gives a surface
        // 1440 pixels wide.
        rparams.height = height;
        // 宽高比为3：4
        rparams.width = (rparams.height * 3 / 4);
        Log.v(TAG, "计算后宽："+(rparams.height * 3 / 4));
        Log.v(TAG,"计算后高："+height);

        mSv_my_screen.setLayoutParams(rparams);
    }


    /**
     * Stops the incoming-call alert. Vibration is always cancelled; the player is stopped and
     * released only while it is playing. Exceptions from the player, such as isPlaying on a player
     * already released, are swallowed, so video and onDestroy can both call this.
     */
    private void stopMusic() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }
            } catch (Exception e) {

            }
        }
    }

    // 有呼叫
    private void call(Intent intent, boolean call) {

        // Copies the call parameters from the intent into fields and starts ringing. When call is
        // true it also dials peerNum with the parameters packed into ktData. Each string extra
        // goes through Integer.parseInt, so a missing or non-numeric one throws
        // NumberFormatException before anything rings.
        peerIcon = intent.getStringExtra("send_icon");
        peerName = intent.getStringExtra("send_name");
        mSendId = intent.getIntExtra("send_id", 0);
        mPhone_type = Integer.parseInt(intent.getStringExtra("true_name_type"));
        mVideo_type = Integer.parseInt(intent.getStringExtra("video_type"));
        mTime = Integer.parseInt(intent.getStringExtra("send_time"));
        mCounsult_count = intent.getStringExtra("send_consult_count");
        int service_time = Integer.parseInt(mCounsult_count);
        mFolwer_count = intent.getStringExtra("send_flower_count");
        int flower_time = Integer.parseInt(mFolwer_count);

        Log.v(TAG, "可用的咨询总时间：" + mTime);
        Log.v(TAG, "头像：" + peerIcon);
        Log.v(TAG, "名字：" + peerName);
        Log.v(TAG, "咨询次数：" + mCounsult_count);
        Log.v(TAG, "咨询花数：" + mFolwer_count);

        // Ids of this call record, the user and the consultant. They go into ktData here and into
        // the end-of-call bundle later.
        mConsultId = intent.getIntExtra("consultId", 0);
        mCtUid = Integer.parseInt(intent.getStringExtra("ctUid"));
        mCtCid = Integer.parseInt(intent.getStringExtra("ctCid"));

        Log.v(TAG, "主键id：" + mConsultId);
        Log.v(TAG, "用户id：" + mCtUid);
        Log.v(TAG, "咨询师id：" + mCtCid);

        mConId = intent.getIntExtra("conId", 0);                            //优惠券id
        mStringExtra = Integer.parseInt(intent.getStringExtra("tdFree"));       //此次是否免费 0免费 1不免费
        mAccountWhich = Integer.parseInt(intent.getStringExtra("account_which"));//支付账户分类  0.个人 1.企业
        mStartMoney = intent.getIntExtra("start_money", 0);                //起步价格
        mStepMoney = intent.getIntExtra("step_money", 0);                //加价
        mExtraMoney = intent.getIntExtra("extra_money", 0);                //账户余额
        mFreeMoney = intent.getIntExtra("conid_money", 0);                //优惠券金额

        Log.v(TAG, "起步价格:" + mStartMoney);
        Log.v(TAG, "加价:" + mStepMoney);
        Log.v(TAG, "账户余额:" + mExtraMoney);
        Log.v(TAG, "优惠券金额:" + mFreeMoney);
        Log.v(TAG, "/此次是否免 0免费1不免费:" + mStringExtra);
        Log.v(TAG, "  //支付账户分类/0.个人1.企业:" + mAccountWhich);
        Log.v(TAG, "优惠券Id:" + mConId);
        // The vibration pattern waits 500 ms, vibrates 1000 ms and repeats from index 0 until
        // stopMusic cancels it. The default ringtone loops on the ring stream. Failures are only
        // printed, so a missing ringtone does not stop the call flow.
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        try {
            int ringerMode = mAudioManager.getRingerMode();
            Log.v(TAG, "ringerMode::" + ringerMode);
            mVibrator.vibrate(new long[]{500, 1000}, 0);
            mMediaPlayer.setDataSource(mCtx, alert);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // Slots 0 to 15 are filled in this fixed order and slots 16 to 24 stay zero. peerName and
        // peerIcon still hold the send_ values at this point, because setDataIntent replaces them
        // with the receive_ values only after this call returns.
        if (call) {
            int[] ktData = new int[25];
            ktData[0] = mPhone_type;
            ktData[1] = mVideo_type;
            ktData[2] = mTime;// 可用的咨询总时间
            ktData[3] = service_time;
            ktData[4] = flower_time;

            ktData[5] = mSendId;
            ktData[6] = mConsultId;
            ktData[7] = mCtUid;
            ktData[8] = mCtCid;

            ktData[9] = mConId;// 优惠券conId
            ktData[10] = mStringExtra;
            ktData[11] = mAccountWhich;

            ktData[12] = mStartMoney;
            ktData[13] = mStepMoney;
            ktData[14] = mExtraMoney;
            ktData[15] = mFreeMoney;

            QCSDK.getInstance(mCtx).call(peerNum, false, peerName, peerIcon, ktData);// 打电话
        }
    }

    // 数据界面的设置
    public void setDataIntent(Intent intent) {
//界面
        rl_detail_view = (RelativeLayout) mRootView.findViewById(R.id.rl_detail_view);
        // Resets the screen to the pre-answer detail view, then dials or offers the call according
        // to send_type. dialAgain and the retry dialog run it again with the activity's intent, so
        // each run re-reads every extra, dials again on the calling side and replaces the click
        // listeners. A send_type other than 105 or 106 only shows the detail view.
        rl_detail_view.setVisibility(View.VISIBLE);
//界面
        rl_phone_view = (RelativeLayout) mRootView.findViewById(R.id.rl_phone_view);
        rl_phone_view.setVisibility(View.GONE);
//界面
        rl_language_state = (RelativeLayout) mRootView.findViewById(R.id.rl_language_state);
        rl_language_state.setVisibility(View.GONE);
//头像
        final RoundImageView people_icon = (RoundImageView) mRootView.findViewById(R.id.people_icon);
//打电话的人员名字
        TextView name = (TextView) mRootView.findViewById(R.id.name);
//逻辑问题
        TextView question = (TextView) mRootView.findViewById(R.id.question);
        LinearLayout accept_show = (LinearLayout) mRootView.findViewById(R.id.accept_show);
        LinearLayout phone_accept_show = (LinearLayout) mRootView.findViewById(R.id.phone_accept_show);

        ImageButton refuse = (ImageButton) mRootView.findViewById(R.id.refuse);
        ImageButton accept = (ImageButton) mRootView.findViewById(R.id.accept);
        ImageButton phone_accept = (ImageButton) mRootView.findViewById(R.id.phone_accept);
        // A missing send_type extra makes parseInt throw before any call is made.
        mSendType = Integer.parseInt(intent.getStringExtra("send_type"));
        peerNum = intent.getStringExtra("send_number");
        Log.v(TAG, "peerNum  获取呼叫者电话号码 =" + peerNum);
        Log.v(TAG, "send_type=" + mSendType);
        switch (mSendType) {
            case 105:
                Log.v(TAG, "QcsdkType.SEND=" + mSendType);
                phone_accept_show.setVisibility(View.GONE);
                accept_show.setVisibility(View.GONE);
                // Dials first, then overwrites peerName and peerIcon with the receiver's, so the
                // screen shows who is being called.
                call(intent, true);

                peerName = intent.getStringExtra("receive_name");
                peerIcon = intent.getStringExtra("receive_icon");
                Log.v(TAG, "对方的名字peerName" + peerName);
                Log.v(TAG, "对方的头像peerIcon" + peerIcon);

                // On a confidential call, only the side with mSendId 107 (the consultant, per
                // isConsult) shows the peer as an anonymous user; with 108 the consultant's name
                // and icon are shown.
                if (mPhone_type == 100) {
                    // 真名咨询
                    people_icon.setImageUrl(peerIcon, MyVolley.getImageLoader());
                    name.setText(peerName);
                    if (mSendId == 107) {
                        question.setText("正在呼叫" + peerName);
                    } else if (mSendId == 108) {
                        question.setText("正在呼叫" + peerName);
                    }
                } else if (mPhone_type == 101) {
                    // 保密咨询
                    if (mSendId == 107) {
                        people_icon.setBackgroundResource(R.drawable.activity_nitice_item_icon);
                        name.setText("匿名用户");
                        question.setText("正在呼叫此匿名用户");
                    } else if (mSendId == 108) {
                        people_icon.setImageUrl(peerIcon, MyVolley.getImageLoader());
                        name.setText(peerName);
                        question.setText("正在呼叫咨询师" + peerName);
                    }
                }
                // Cancelling before answer gives the call up and closes the screen; no record
                // event is sent from here.
                refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QCSDK.getInstance(mCtx).giveupCall(peerNum);
                        Log.v(TAG, "phone_number=" + peerNum);

                        mCtx.finish();
                    }
                });
                break;
            case 106:
                Log.v(TAG, "QcsdkType.ACCEPT=" + mSendType);
                // Slot 0 carries the mode the callee picked back to the caller, whose callback for
                // type 15 reads it.
                final int[] extData = new int[10];

                // With false, call only loads the fields and rings; the receiving side never
                // dials.
                call(intent, false);

                // With 100 the caller's name and icon are shown. With 101 they are hidden as an
                // anonymous user only when mSendId is 108, the case isConsult treats as the
                // consultant side.
                if (mPhone_type == 100) {
                    // 真名咨询
                    people_icon.setImageUrl(peerIcon, MyVolley.getImageLoader());
                    name.setText(peerName);
                    if (mSendId == 107) {
                        question.setText(peerName + "邀请您进入咨询室");
                    } else if (mSendId == 108) {
                        question.setText(peerName + "邀请您进入咨询室");
                    }
                } else if (mPhone_type == 101) {
                    // 保密咨询
                    if (mSendId == 107) {
                        people_icon.setImageUrl(peerIcon, MyVolley.getImageLoader());
                        name.setText(peerName);
                        question.setText(peerName + "邀请您进入咨询室");
                    } else if (mSendId == 108) {
                        people_icon.setBackgroundResource(R.drawable.activity_nitice_item_icon);
                        name.setText("匿名用户");
                        question.setText("匿名用户邀请您进入咨询室");
                    }
                }
                refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rejecting informs the SDK and closes the screen without a record event.
                        QCSDK.getInstance(mCtx).rejectCall(peerNum);
                        Log.v(TAG, "phone_number=" + peerNum);
                        mCtx.finish();
                    }
                });
                // 音视频接听的状态
                Log.v(TAG, "video_type=" + mVideo_type);
                // The offered mode decides which accept button row is visible. Each button answers
                // with its mode in slot 0 and switches to the in-call layout at once, without
                // waiting for an SDK event.
                switch (mVideo_type) {
                    case 103:
                        phone_accept_show.setVisibility(View.GONE);
                        accept_show.setVisibility(View.VISIBLE);
                        accept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                extData[0] = 103;
                                QCSDK.getInstance(mCtx).answer(peerNum, extData);
                                Log.v(TAG, "phone_number=" + peerNum);
                                initPhoneView();
                            }
                        });
                        break;
                    case 104:
                        accept_show.setVisibility(View.GONE);
                        phone_accept_show.setVisibility(View.VISIBLE);
                        phone_accept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                extData[0] = 104;
                                QCSDK.getInstance(mCtx).answer(peerNum, extData);
                                Log.v(TAG, "phone_number=" + peerNum);
                                initPhoneView();
                            }
                        });
                        break;

                    // Both buttons are wired, and mVideo_type takes the chosen mode before
                    // initPhoneView reads it. The visibility of both button rows is left as the
                    // layout sets it.
                    case 102:
                        // 音视频都可接听
                        phone_accept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                extData[0] = 104;
                                mVideo_type = extData[0];
                                QCSDK.getInstance(mCtx).answer(peerNum, extData);
                                initPhoneView();
                            }
                        });

                        accept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                extData[0] = 103;
                                mVideo_type = extData[0];
                                QCSDK.getInstance(mCtx).answer(peerNum, extData);
                                initPhoneView();
                            }
                        });

                        break;
                }
                break;
        }
    }

    /**
     * Stops the paid-time countdown by dropping the pending START_TIME tick; a later startupdate
     * starts it again.
     */
    private void removetime() {
        mHandler.removeMessages(START_TIME);
    }

    /**
     * Turns a balance into minutes: 0 below the start price, 5 at exactly the start price, and
     * above it 5 plus one per whole step. With all 17, start 10 and step 2, the extra 7 gives add
     * 3, so the result is 8. countSum passes the result to getTime as minutes.
     */
    private int getMinute(int all, int start, int step) {
        int money = 0;
        if (all <= 0) {
            money = 0;
        } else if (all < start) {
            money = 0;
        } else if (all == start) {
            money = 5;
        } else {
            if (all > start) {

                int extra = all - start;

                int add = (int) ((extra / step) + 0.5f);

                money = 5 + add;
            }
        }
        return money;
    }

    /**
     * Price of the call so far, from consultMoney. Seconds round to minutes at the half minute:
     * 400 s is 6 whole minutes plus 1 because 40 ≥ 30, so 7. The first 5 minutes cost the start
     * price and each later minute costs mStepMoney. The result is 0 before the call is answered.
     */
    private int getConsultMoney() {
        int money = 0;
        if (isBeginPhone) {
            int head = consultMoney / 60;
            int left = ((consultMoney % 60) >= 30) ? 1 : 0;
            int leftTime = head + left;
            int stepmoney = 0;
            // tdFree 0: the coupon is taken off the start price. A coupon larger than the start
            // price makes the first 5 minutes free; otherwise, when coupon plus balance exceed the
            // start price, only the difference is charged. Example with start 10, coupon 4,
            // balance 20, step 2 and 7 minutes: 6 for the start block plus 2 × 2, so 10. If
            // neither holds, the start block costs 0, and past 5 minutes leftTime is not reduced,
            // so every minute is charged at the step price.
            if (mStringExtra == 0) {
                if (leftTime <= 5) { //小于起步价
                    if (mFreeMoney > mStartMoney) {
                        money = 0;
                    } else {
                        // 优惠券优先抵扣
                        if (mFreeMoney + mExtraMoney > mStartMoney) {
                            money = money + mStartMoney - mFreeMoney;
                        }
                    }
                } else {

                    // 大于起步价
                    if (leftTime > 5) {
                        if (mFreeMoney > mStartMoney) {
                            leftTime = leftTime - 5;
                            money = 0;
                        } else {
                            // 优惠券优先抵扣
                            if (mFreeMoney + mExtraMoney > mStartMoney) {
                                money = money + mStartMoney - mFreeMoney;
                                leftTime = leftTime - 5;
                            }
                        }
                        stepmoney = leftTime * mStepMoney;
                        money += stepmoney;
                    }
                }
            } else if (mStringExtra == 1) {
                if (leftTime <= 5) {

                    money = mStartMoney;
                } else {
                    if (leftTime > 5) {

                        leftTime = leftTime - 5;
                        stepmoney = leftTime * mStepMoney;
                        money = mStartMoney + stepmoney;

                    }

                }
            }

        }
        return money;
    }

    /**
     * Start-price charge sent once when the call begins. leftTime is fixed at 5, so only the
     * first-block branches can run: mStartMoney for tdFree 1, and for tdFree 0 either 0 or the
     * start price minus the coupon, as in getConsultMoney. It returns 0 unless isBeginPhone is
     * set, which initPhoneView does before video calls this.
     */
    private int getMoneyStartTime() {
        int money = 0;
        if (isBeginPhone) {
            int leftTime = (5);

            int stepmoney = 0;
            if (mStringExtra == 0) {

                if (leftTime <= 5) { //小于起步价
                    if (mFreeMoney > mStartMoney) {
                        money = 0;
                    } else {
                        // 优惠券优先抵扣
                        if (mFreeMoney + mExtraMoney > mStartMoney) {
                            money = money + mStartMoney - mFreeMoney;
                        }
                    }
                } else {
                    // 大于起步价

                    if (leftTime > 5) {

                        if (mFreeMoney > mStartMoney) {
                            leftTime = leftTime - 5;
                            money = 0;
                        } else {
                            // 优惠券优先抵扣
                            if (mFreeMoney + mExtraMoney > mStartMoney) {
                                money = money + mStartMoney - mFreeMoney;
                                leftTime = leftTime - 5;
                            }
                        }
                        stepmoney = leftTime * mStepMoney;
                        money += stepmoney;
                    }

                }

            } else if (mStringExtra == 1) {
                if (leftTime <= 5) {

                    money = mStartMoney;

                } else {

                    if (leftTime > 5) {
                        leftTime = leftTime - 5;
                        stepmoney = leftTime * 0;
                        money = mStartMoney + stepmoney;
                    }

                }

            }

        }
        return money;
    }

    // 本端是否为咨询师一方
    private boolean isConsult() {
        // True when this side is the consultant: calling with mSendId 107, or receiving with 108.
        // Any other combination, including an mSendId of 0, counts as the client side, which runs
        // the countdown and sends the charge events.
        boolean isConsult = false;
        if (mSendType == 105) {
            if (mSendId != 0) {
                if (mSendId == 107) {
                    isConsult = true;
                } else if (mSendId == 108) {
                    isConsult = false;
                }
            }

        } else if (mSendType == 106) {
            if (mSendId != 0) {

                if (mSendId == 107) {
                    isConsult = false;

                } else if (mSendId == 108) {
                    isConsult = true;
                }

            }
        }
        return isConsult;
    }

    // 已消耗的通话时长（秒）
    private int getLeftTime() {
        // Seconds used from the paid time: mTime in seconds minus the seconds still on the
        // countdown. With mTime 30 and 0:25:10 left, 1800 − 1510 = 290. When the countdown is all
        // zero it returns 0, not the full time.
        int time = 0;
        if (nowhour != 0) {
            time += (nowhour * 60 * 60);
        }
        if (nowminute != 0) {
            time += (nowminute * 60);
        }
        if (nowsecond != 0) {
            time += nowsecond;
        }
        return time == 0 ? 0 : mTime * 60 - time;
    }

    // 充值后更新通话时间

    private void addMoney(int rechargeMoney) {
        // Extends the paid time after a recharge broadcast. The amount buys rechargeMoney /
        // mStepMoney whole minutes (20 at step 3 gives 6), which are added to mTime and, through
        // getTime, to nowhour and nowminute; no carry from nowminute into nowhour is done here. A
        // step price or amount of 0 or less adds nothing and never reaches the division.
        int minute = 0;
        if (mStepMoney <= 0) {
        } else {
            if (rechargeMoney <= 0) {
            } else {
                minute = rechargeMoney / mStepMoney;
            }
        }
        String time = getTime(minute);
        if (!time.equals("00:00:00")) {
            String[] split = time.split(":");
            if (split != null && split.length == 3) {
                mTime += minute;
                nowhour += Integer.parseInt(split[0]);
                nowminute += Integer.parseInt(split[1]);
            }
        }
    }

    /**
     * One second of the paid-time countdown, posted by startupdate and reposting itself at the
     * end. When hour, minute and second are all zero it hangs up, which ends the call and opens
     * the result screens. Otherwise it counts down, blinks and prompts when little time is left,
     * and refreshes the timer text.
     */
    private void upDateTime() {

        Log.v(TAG, "upDateTime");
        if (nowminute == 0 && nowhour == 0 && nowsecond == 0) {
            Log.v(TAG, "通话时间到");
            // 时间已经到了
            hangup();
        } else {
            Log.v(TAG, "add");
            // 时间未走完
            nowsecond--;

            // nowsecond starts at 60 over whole minutes, so the first tick also takes one minute
            // off: 0:30:60 becomes 0:29:59. With whole hours and no minutes, one hour is broken
            // into 59 minutes instead.
            if (!isFirst) {
                // 第一次减分钟, 避免出现负数
                if (nowhour == 0 && nowminute != 0) {
                    nowminute--;
                    isFirst = true;

                } else if (nowhour != 0 && nowminute == 0) {
                    nowhour--;
                    nowminute = 59;
                    isFirst = true;

                } else if (nowhour != 0 && nowminute != 0) {
                    nowminute--;
                    isFirst = true;
                }
            }

            // When the seconds reach 0, it borrows from the minutes, or from the hours when the
            // minutes are 0. At 0:00:00, removetime drops any pending tick, but startupdate below
            // posts a new one, and that tick hangs up.
            if (nowsecond == 0) {

                if (nowminute == 0) {

                    if (nowhour != 0) {
                        nowsecond = 59;
                        nowminute = 59;
                        nowhour--;
                    }else if (nowhour == 0) {
                        removetime();
                    }

                } else if (nowminute != 0) {
                    nowsecond = 59;
                    nowminute--;
                }

            }

            // With under 5 minutes left (nowminute 4 or less and no hours), the timer colour
            // alternates on each tick, and the recharge prompt for the current mode is shown once.
            if (nowminute <= (4) && nowhour == 0) {

                if (!start) {

                    if (mVideo_type == 103) {
                        mLanguagetime.setTextColor(Color.RED);
                    } else if (mVideo_type == 104) {
                        mVideoTimeView.setTextColor(Color.RED);
                    }
                    start = true;
                } else if (start) {

                    if (mVideo_type == 103) {
                        mLanguagetime.setTextColor(Color.BLACK);
                    } else if (mVideo_type == 104) {
                        mVideoTimeView.setTextColor(Color.BLACK);
                    }
                    start = false;
                }
                if (!once) {
                    if (mVideo_type == 103) {
                        languageRecharge();
                    } else if (mVideo_type == 104) {
                        showRechargeDialog();
                    }
                    once = true;
                }

            }
            // The timer text shows the elapsed consultMoney as H:MM:SS, so 3725 s shows 01:02:05;
            // only the log shows the remaining countdown.
            if (mVideo_type == 103) {
                mLanguagetime.setText((getDouble(consultMoney / 3600) + ":" + getDouble(consultMoney / 60 % 60) + ":" + getDouble(consultMoney % 60)));
                Log.v(TAG, "语音通话倒计时：" + getDouble(nowhour) + ":" + getDouble(nowminute) + ":" + getDouble(nowsecond));
            } else if (mVideo_type == 104) {
                mVideoTimeView.setText((getDouble(consultMoney / 3600) + ":" + getDouble(consultMoney / 60 % 60) + ":" + getDouble(consultMoney % 60)));
                Log.v(TAG, "视频通话倒计时：" + getDouble(nowhour) + ":" + getDouble(nowminute) + ":" + getDouble(nowsecond));
            }
            startupdate();
        }
    }

    /**
     * Two-digit field for the timer text: 5 gives 05, 12 gives 12, and 0 or a negative value gives
     * 00. Values of 100 or more keep all their digits.
     */
    private String getDouble(int count) {

        return count > 0 ? (count < 10 ? "0" + count : (count >= 10 ? "" + count : "00")) : ("00");
    }

    /**
     * Formats minutes as HH:MM:00 for callers that split the result on colons to read hours and
     * minutes. 7 gives 00:07:00, 45 gives 00:45:00, 75 gives 01:15:00, and 0 or less gives
     * 00:00:00, which the callers treat as nothing to apply.
     */
    private String getTime(int time) {
        Log.v(TAG, " private String getTime(int time)");
        String s = "";
        if (time <= 0) {
            s = "00:00:00";
        } else if (time > 0) {
            Log.v(TAG, "getTime");
            if (time < 10) {
                s = "00:0" + time + ":00";
            } else if (time >= 10 && time < 60) {
                s = "00:" + time + ":00";
            } else if (time >= 60) {
                int hour = time / 60;
                int minute = time % 60;
                String strminute = "00";
                String strhour = "00";
                if (hour < 10 && hour > 0) {
                    strhour = "0" + hour;

                } else if (hour >= 10) {
                    strhour = "" + hour;
                }
                if (minute < 10 && minute > 0) {
                    strminute = "0" + minute;
                } else if (minute >= 10) {
                    strminute = "" + minute;
                }

                s = strhour + ":" + strminute + ":00";
            }
        }
        return s;
    }

    /**
     * Posts the next countdown tick one second ahead; upDateTime calls this again at the end of
     * each tick.
     */
    private void startupdate() {
        mHandler.sendEmptyMessageDelayed(START_TIME, 1000);
    }

    /**
     * Switches from the ringing view to the in-call layout for mVideo_type and starts the call
     * through video. isBeginPhone is set first, because getMoneyStartTime charges nothing while it
     * is false. A mode other than 103 or 104 only sets the flag.
     */
    private void initPhoneView() {
        setInfo("initPhoneView", false);
        isBeginPhone = true;
        switch (mVideo_type) {
            case 103:
                rl_detail_view.setVisibility(View.GONE);
                rl_phone_view.setVisibility(View.GONE);
                rl_language_state.setVisibility(View.VISIBLE);
                video();
                break;
            case 104:

                rl_detail_view.setVisibility(View.GONE);
                rl_phone_view.setVisibility(View.VISIBLE);
                rl_language_state.setVisibility(View.GONE);
                video();
                break; // 音视频界面
        }
    }

    /**
     * Low-time panel for voice calls. The charge link opens the recharge screen with type 1 for a
     * personal account (mAccountWhich 0) or 2 otherwise, then listens for the recharge broadcast
     * that addMoney consumes.
     */
    private void languageRecharge() {
        final LinearLayout language_money_show = (LinearLayout) mRootView.findViewById(R.id.language_money_show);
        language_money_show.setVisibility(View.VISIBLE);

        ImageButton language_cancel = (ImageButton) mRootView.findViewById(R.id.language_cancel);
        language_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_money_show.setVisibility(View.INVISIBLE);
            }
        });

        TextView language_money_charge = (TextView) mRootView.findViewById(R.id.language_money_charge);
        language_money_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                language_money_show.setVisibility(View.INVISIBLE);
                int id = 0;
                if (mAccountWhich == 0) {
                    //个人
                    id = 1;
                } else {
                    //企业
                    id = 2;
                }
                Intent intent = new Intent(mCtx, RachargeActivity.class);
                intent.putExtra("type", id);
                mCtx.startActivity(intent);
                registerRechargeCast();
            }
        });

    }

    /**
     * Registers the recharge receiver for the action DialMediator at most once per instance. From
     * Android 13 on it is registered as not exported, so only broadcasts from this app reach it.
     */
    private void registerRechargeCast() {
        if (mRechargeCast == null) {

            mRechargeCast = new RechargeCast();
            IntentFilter rechargeFilter = new IntentFilter("DialMediator");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mCtx.registerReceiver(mRechargeCast, rechargeFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mCtx.registerReceiver(mRechargeCast, rechargeFilter);
            }
        }
    }

    /**
     * Unregisters the recharge receiver if one was created; onDestroy calls this.
     */
    private void removeRechargeCast() {
        if (mRechargeCast != null) {

            mCtx.unregisterReceiver(mRechargeCast);
        }
    }

    // 通话结束后的评价送花弹窗
    private void showFlowerDialog() {

        // Builds the client's end-of-call dialog. It cannot be cancelled, so it stays until one of
        // the two buttons is pressed. Either button dispatches the rating with pId as the
        // consultant id, uId as the user id and isFlo 1 or 0, then closes the screen one second
        // later.
        final View view = View.inflate(mCtx, R.layout.dialog_dial_flower, null);
        final Dialog dialog = new Dialog(mCtx, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();

        final TextView tv_comment_1 = (TextView) view.findViewById(R.id.tv_comment_1);
        final TextView tv_comment_2 = (TextView) view.findViewById(R.id.tv_comment_2);
        final TextView tv_comment_3 = (TextView) view.findViewById(R.id.tv_comment_3);
        final TextView tv_comment_4 = (TextView) view.findViewById(R.id.tv_comment_4);

        // 先聊到这
        TextView tv_not_flower = (TextView) view.findViewById(R.id.tv_not_flower);
        // 送红花
        TextView tv_do_flower = (TextView) view.findViewById(R.id.tv_do_flower);
        // The four chip listeners differ only in which chip they highlight: the tapped chip is
        // marked, the other three are greyed, and only the last tapped text is kept in comment.
        tv_comment_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_comment_1.setBackgroundResource(R.drawable.local_corner);
                tv_comment_1.setTextColor(Color.BLUE);

                tv_comment_2.setTextColor(Color.BLACK);
                tv_comment_2.setBackgroundResource(R.drawable.gray_fram);
                tv_comment_3.setTextColor(Color.BLACK);
                tv_comment_3.setBackgroundResource(R.drawable.gray_fram);
                tv_comment_4.setTextColor(Color.BLACK);
                tv_comment_4.setBackgroundResource(R.drawable.gray_fram);
                comment = tv_comment_1.getText().toString();

            }
        });
        tv_comment_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_comment_2.setBackgroundResource(R.drawable.local_corner);
                tv_comment_2.setTextColor(Color.BLUE);

                tv_comment_1.setTextColor(Color.BLACK);
                tv_comment_1.setBackgroundResource(R.drawable.gray_fram);
                tv_comment_3.setTextColor(Color.BLACK);
                tv_comment_3.setBackgroundResource(R.drawable.gray_fram);
                tv_comment_4.setTextColor(Color.BLACK);
                tv_comment_4.setBackgroundResource(R.drawable.gray_fram);

                comment = tv_comment_2.getText().toString();


            }
        });
        tv_comment_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_comment_3.setBackgroundResource(R.drawable.local_corner);
                tv_comment_3.setTextColor(Color.BLUE);

                tv_comment_1.setTextColor(Color.BLACK);
                tv_comment_1.setBackgroundResource(R.drawable.gray_fram);
                tv_comment_2.setTextColor(Color.BLACK);
                tv_comment_2.setBackgroundResource(R.drawable.gray_fram);
                tv_comment_4.setTextColor(Color.BLACK);
                tv_comment_4.setBackgroundResource(R.drawable.gray_fram);

                comment = tv_comment_3.getText().toString();
            }
        });
        tv_comment_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_comment_4.setBackgroundResource(R.drawable.local_corner);
                tv_comment_4.setTextColor(Color.BLUE);

                tv_comment_1.setTextColor(Color.BLACK);
                tv_comment_1.setBackgroundResource(R.drawable.gray_fram);
                tv_comment_2.setTextColor(Color.BLACK);
                tv_comment_2.setBackgroundResource(R.drawable.gray_fram);
                tv_comment_3.setTextColor(Color.BLACK);
                tv_comment_3.setBackgroundResource(R.drawable.gray_fram);

                comment = tv_comment_4.getText().toString();
            }
        });

        // No flower: isFlo 0 with the chosen comment, which may be empty.
        tv_not_flower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putInt("pId", mCtCid);
                bundle.putInt("uId", mCtUid);
                bundle.putInt("isFlo", 0);
                bundle.putString("comment", comment);

                SimpleEvent simpleEvent = new SimpleEvent(DIAL_MEDIATOR_NOT_SEND_FLOWER);
                simpleEvent.setData(bundle);
                dispatchEvent(simpleEvent);

                // The activity finishes one second later on mHandler, after the event has been
                // dispatched.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCtx.finish();
                    }
                }, 1000);
            }
        });
        tv_do_flower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putInt("pId", mCtCid);
                bundle.putInt("uId", mCtUid);
                bundle.putInt("isFlo", 1);//1有花
                bundle.putString("comment", comment);
                SimpleEvent simpleEvent = new SimpleEvent(DIAL_MEDIATOR_SEND_FLOWER);
                simpleEvent.setData(bundle);
                dispatchEvent(simpleEvent);

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCtx.finish();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Opens the result screen for the consultant side, with send_id taken from type. The elapsed
     * seconds are split, so 125 s gives fact_time 2 and fact_time_second 5, and fact_money and
     * account_which are passed as strings.
     */
    private void consultMoneyResult(int type) {

        Intent intent = new Intent(mCtx, DialOverActivity.class);
        intent.putExtra("send_id", type);
        int minute = consultMoney / 60;
        int second = consultMoney % 60;

        Log.v(TAG, "consultMoney: minute :" + minute);
        Log.v(TAG, "consultMoney: second :" + second);

        intent.putExtra("fact_time", minute);
        intent.putExtra("fact_time_second", second);
        intent.putExtra("fact_money", "" + getConsultMoney());
        intent.putExtra("account_which", "" + mAccountWhich);

        mCtx.startActivity(intent);
    }

    /**
     * Puts the same extras as consultMoneyResult; openNextActivity calls it with 108 for the
     * client side.
     */
    private void consultResult(int type) {

        Intent intent = new Intent(mCtx, DialOverActivity.class);
        int minute = consultMoney / 60;
        int second = consultMoney % 60;
        Log.v(TAG, "consultResult:minute:" + minute);
        Log.v(TAG, "consultResult:second:" + second);

        intent.putExtra("fact_time", minute);
        intent.putExtra("fact_time_second", second);
        intent.putExtra("send_id", type);

        intent.putExtra("fact_money", "" + getConsultMoney());
        intent.putExtra("account_which", "" + mAccountWhich);

        mCtx.startActivity(intent);
    }

    /**
     * Ends the call locally and moves on, after stopping audio and calling setPreviousCallBack on
     * the SDK. The consultant side opens its result screen and finishes at once. The client side
     * shows the flower dialog, opens the result screen and dispatches the record with status 3,
     * using creatType 2 when it placed the call and 1 when it received it. With an mSendId of 0
     * nothing opens.
     */
    private void openNextActivity() {
        qcsdkStopProcess();

        if (mSendType == 105) {
            if (mSendId != 0) {
                if (mSendId == 107) {
                    Log.v(TAG, "SEND  咨询师");
                    consultMoneyResult(107);
                    mCtx.finish();

                } else if (mSendId == 108) {
                    Log.v(TAG, "SEND  普通用户");
                    showFlowerDialog();
                    consultResult(108);
                    overConsult(2, 3);

                }
            }

        } else if (mSendType == 106) {
            if (mSendId != 0) {
                if (mSendId == 107) {
                    showFlowerDialog();
                    consultResult(108);
                    Log.v(TAG, "ACCEPT  用户");
                    overConsult(1, 3);

                } else if (mSendId == 108) {
                    Log.v(TAG, "ACCEPT  咨询师");
                    consultMoneyResult(107);
                    mCtx.finish();
                }
            }

        }
    }

    /**
     * Opens the peer's profile from the call screen icon, which is wired only on real-name calls.
     * The consultant side passes type 1 with the user id, and the client side passes type 2 with
     * the consultant id.
     */
    private void ConsultPeopleActivity() {

        Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
        if (mSendType == 105) {
            //用户呼叫
            if (mSendId == 107) {//用户
                intent.putExtra("type", "1");
                intent.putExtra("professionId", "" + mCtUid);
                mCtx.startActivity(intent);
            } else if (mSendId == 108) {// 咨询师
                intent.putExtra("type", "2");
                intent.putExtra("professionId", "" + mCtCid);
                mCtx.startActivity(intent);
            }
        } else if (mSendType == 106) {
            if (mSendId == 107) { // 用户
                intent.putExtra("type", "2");
                intent.putExtra("professionId", "" + mCtCid);
                mCtx.startActivity(intent);
            } else if (mSendId == 108) {// 咨询师
                intent.putExtra("type", "1");
                intent.putExtra("professionId", "" + mCtUid);
                mCtx.startActivity(intent);
            }
        }
    }

    /**
     * Sends the call record. creatType 1 sends DIAL_MEDIATOR_CREAT with the status JSON wrapped in
     * brackets; creatType 2 sends DIAL_MEDIATOR_REVERSE with mConsultId added and the bare JSON
     * object. Any other creatType sends nothing. Callers pass status 1 on timeout, 2 on rejection
     * and 3 after a finished call.
     */
    private void overConsult(int creatType, int status) {
        Log.v(TAG, "overConsult:creatType:" + creatType + "  status:" + status);

        Bundle bundle = new Bundle();
        if (creatType == 1) {
            commentBundle(bundle, status, true);// 设置数据
            SimpleEvent simpleEvent = new SimpleEvent(DIAL_MEDIATOR_CREAT);
            simpleEvent.setData(bundle);
            dispatchEvent(simpleEvent);
        } else if (creatType == 2) {
            bundle.putInt("mConsultId", mConsultId);
            commentBundle(bundle, status, false);
            SimpleEvent simpleEvent = new SimpleEvent(DIAL_MEDIATOR_REVERSE);
            simpleEvent.setData(bundle);
            dispatchEvent(simpleEvent);
        }
    }

    /**
     * Fills the fields shared by both record events. status is the Gson JSON of the status class,
     * such as {"status":3,"time":<current epoch seconds>,"duration":125} after 125 s. ctCost comes
     * from getConsultMoney and ctDuration is the raw seconds. tdFree is only put when it is 0 or
     * 1, and truename is 0 for a real-name call (100) and 1 for a confidential one (101).
     */
    private void commentBundle(Bundle bundle, int status, boolean isHas) {
        bundle.putInt("ctUid", mCtUid);
        String statusInfo = new Gson().toJson(new status(status, consultMoney));
        int moneyByLeftTime = getConsultMoney();
        Log.v(TAG, "消费金额:" + moneyByLeftTime + " 元");
        bundle.putInt("ctCost", moneyByLeftTime);
        if (isHas) {
            Log.v(TAG, "statusInfo==[" + statusInfo + "]");
            bundle.putString("status", "[" + statusInfo + "]");
        } else {
            Log.v(TAG, "statusInfo==" + statusInfo);
            bundle.putString("status", statusInfo);
        }
        bundle.putInt("ctCid", mCtCid);
        bundle.putInt("conId", mConId);

        if (mStringExtra == 0) {
            bundle.putInt("tdFree", 0);
        } else if (mStringExtra == 1) {
            bundle.putInt("tdFree", 1);
        }

        int leftTime = consultMoney;
        Log.v(TAG, "咨询的了:" + leftTime + " 秒");
        bundle.putInt("ctDuration", leftTime);

        if (mPhone_type == 100) {
            // 真名
            bundle.putInt("truename", 0);
        } else if (mPhone_type == 101) {
            // 保密
            bundle.putInt("truename", 1);
        }
        bundle.putInt("mAccountWhich", mAccountWhich);
    }

    /**
     * Receives a balance from outside and ignores null. Keeping the previous value lets countSum
     * recompute the remaining time only when the value has changed, as judged by
     * ConsultMoney.equals.
     */
    public void setLeftMoney(ConsultMoney consultMoney) {
        if (consultMoney != null) {
            mPreviousConsultMoney = mConsultMoney;
            mConsultMoney = consultMoney;
        }
    }

    /**
     * Serialized by Gson in commentBundle under the field names status, time and duration. time is
     * the current Unix time in seconds and duration is the elapsed call seconds.
     */
    class status {
        public int status;
        public long time;
        public int duration;

        status(int status, int duration) {
            this.status = status;
            time = System.currentTimeMillis() / 1000;
            this.duration = duration;
        }
    }

    /**
     * Starts the answered call: stops ringing, sends the start-price charge on the client side,
     * watches connectivity, fills the voice or camera view, starts the tickers and starts audio.
     * Both sides run the elapsed counter, but only the client side seeds and runs the paid-time
     * countdown. The network receiver is registered on each run.
     */
    private void video() {
        stopMusic();
        boolean consult = isConsult();
        if (!consult) {
            SimpleEvent simpleEvent = new SimpleEvent(DIAL_MEDIATOR_ONE_MINUTE_COST);
            Bundle data = new Bundle();
            data.putInt("cost", getMoneyStartTime());
            data.putInt("couId", mConId);
            data.putInt("id", mAccountWhich);
            simpleEvent.setData(data);
            dispatchEvent(simpleEvent);
        }
        // The receiver reacts to connectivity changes for the rest of the call; removeNetReceiver
        // drops it.
        if (mNetReceiver == null) {
            mNetReceiver = new NetReceiver();

        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        mCtx.registerReceiver(mNetReceiver, filter);

        PeerVideoModule remoteCamera = null;// 远程摄像头
        LocalVideoModule localCamera = null;// 本地摄像头

        // Voice mode uses no camera modules, so both surfaces get null callbacks below.
        if (mVideo_type == 103) {

            remoteCamera = null;// 远程摄像头
            localCamera = null;// 本地摄像头

            mLanguagetime = (TextView) mRootView.findViewById(R.id.language_time);// 语音计时器

            RoundImageView rl_language_icon = (RoundImageView) mRootView.findViewById(R.id.rl_language_icon);//头像
            final TextView rl_language_name = (TextView) mRootView.findViewById(R.id.rl_language_name);//姓名
            final TextView rl_language_time = (TextView) mRootView.findViewById(R.id.rl_language_time);
            final TextView rl_language_flower = (TextView) mRootView.findViewById(R.id.rl_language_flower);

            if (!consult) {
                // getTime splits mTime into hours and minutes, so 90 minutes gives 1:30 with
                // seconds at 60, and the first tick shows 1:29:59. The seed is skipped once
                // isagain is set, so a redial after a network loss keeps the remaining time.
                String time = getTime(mTime);// 拿到总时间
                if (!time.equals("00:00:00")) {
                    String[] split = time.split(":");
                    Log.v(TAG, "time == " + time);
                    if (split != null && split.length == 3) {
                        if (!isagain) {
                            nowhour = Integer.parseInt(split[0]);
                            nowminute = Integer.parseInt(split[1]);
                            nowsecond = 60;
                            Log.v(TAG, "nowhoue==" + nowhour);
                            Log.v(TAG, "nowminute==" + nowminute);

                        }
                    }
                }
                startupdate();// 更新时间
                rl_language_time.setText("咨询" + mCounsult_count + "次");
                rl_language_flower.setText(mFolwer_count + "朵玫瑰花");
            }

            startConsult();

            // Real-name calls show the peer and let the icon open the profile. Confidential calls
            // remove that click, and the consultant side shows an anonymous user.
            if (mPhone_type == 100) {
                // 真名
                rl_language_name.setText(peerName);
                rl_language_icon.setImageUrl(peerIcon, MyVolley.getImageLoader());
                rl_language_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConsultPeopleActivity();
                    }
                });
            } else if (mPhone_type == 101) {
                rl_language_icon.setOnClickListener(null);

                if (consult) {
                    rl_language_name.setText("匿名用户");
                    rl_language_icon.setBackgroundResource(R.drawable.activity_nitice_item_icon);
                } else {
                    rl_language_name.setText(peerName);
                    rl_language_icon.setImageUrl(peerIcon, MyVolley.getImageLoader());

                }
            }

            Button language_over = (Button) mRootView.findViewById(R.id.language_over);
            language_over.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hangup();
                }
            });

        } else if (mVideo_type == 104) {
            // Camera modules are created only in video mode: mSv_my_screen renders the peer, and
            // mSr_oppo_video renders the local camera.
            remoteCamera = new PeerVideoModule(mCtx);// 远程摄像头
            localCamera = new LocalVideoModule(mCtx, true);// 本地摄像头

            mVideoTimeView = (TextView) mRootView.findViewById(R.id.time);//视频的时间
            final TextView video_times = (TextView) mRootView.findViewById(R.id.video_times);//视频的次数
            final TextView video_flowers = (TextView) mRootView.findViewById(R.id.video_flowers);//视频的玫瑰花
            final RoundImageView icon = (RoundImageView) mRootView.findViewById(R.id.icon);//头像
            if (!consult) {
                String time = getTime(mTime);// 拿到总时间
                if (!time.equals("00:00:00")) {
                    Log.v(TAG, "time == " + time);
                    String[] split = time.split(":");
                    if (split != null && split.length == 3) {

                        if (!isagain) {
                            nowhour = Integer.parseInt(split[0]);
                            nowminute = Integer.parseInt(split[1]);
                            nowsecond = 60;
                            Log.v(TAG, "nowhoue==" + nowhour);
                            Log.v(TAG, "nowminute==" + nowminute);

                        }
                    }
                }
                startupdate();// 更新时间

                video_times.setText("咨询" + mCounsult_count + "次");
                video_flowers.setText(mFolwer_count + "朵玫瑰花");

            }
            startConsult();// 开启计时器

            if (mPhone_type == 100) {

                icon.setImageUrl(peerIcon, MyVolley.getImageLoader());
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConsultPeopleActivity();
                    }
                });
            } else if (mPhone_type == 101) {
                icon.setOnClickListener(null);
                if (consult) {
                    icon.setBackgroundResource(R.drawable.activity_nitice_item_icon);
                } else {
                    icon.setImageUrl(peerIcon, MyVolley.getImageLoader());
                }
            }

            Button video_over = (Button) mRootView.findViewById(R.id.video_over);
            video_over.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hangup();
                }
            });
        }
        // In voice mode both callbacks are null. setZOrderOnTop draws the local preview surface
        // above the full-screen one.
        mSv_my_screen.getHolder().addCallback(remoteCamera);
        mSr_oppo_video.getHolder().addCallback(localCamera);
        mSr_oppo_video.setZOrderOnTop(true);

        // The audio module is created once and reused; onStart restarts it and qcsdkStopProcess
        // stops it.
        if (mAudioProcess == null) {
            mAudioProcess = new QCAudioModule(mCtx);
        }
        mAudioProcess.startProcess();    // 开启音频处理

    }

    /**
     * Unregisters the network receiver if one was created; onDestroy calls this.
     */
    public void removeNetReceiver() {

        if (mNetReceiver != null) {
            mCtx.unregisterReceiver(mNetReceiver);
        }
    }

    private void sendDialAgain() {
        // Posts DIAL_AGAIN at once, from the SDK login-success event.
        mHandler.sendEmptyMessage(DIAL_AGAIN);
    }

    private void removeDialAgain() {
        mHandler.removeMessages(DIAL_AGAIN);
    }

    /**
     * Redials after the SDK logs in again, but only on the calling side and only while the offline
     * counter is between 1 and 20 seconds. It logs in fast, reruns setDataIntent (which dials
     * again), and clears the counter and any pending redial. Outside that window it does nothing.
     */
    private void dialAgain() {
        if (hasNet > 0 && hasNet <= 20 && mSendType == 105) {
            QCSDK.getInstance(mCtx).tryFastLogOn();
            Log.v(TAG, "20秒内自动再次拨号====hasNet:" + hasNet);
            setDataIntent(mCtx.getIntent());// 执行接收参数
            remove20time();
            removeDialAgain();
        }
    }

    /**
     * One second of offline time. When the count passes 20 (its 21st tick without a redial), it
     * stops counting, and on the calling side it offers to retry or end; otherwise it posts the
     * next tick.
     */
    private void upHasNet() {
        Log.v(TAG, "upHasNet =111== hasNet:" + hasNet);
        hasNet = hasNet + 1;// 每秒加1
        Log.v(TAG, "upHasNet =222== hasNet:" + hasNet);
        if (hasNet > 20) {
            remove20time();
            Log.v(TAG, "upHasNet =333== showAgainConsultDialog:" + hasNet);
            if (mSendType == 105) {
                showAgainConsultDialog();
            }
        } else {
            start20time();
        }
    }

    /**
     * Dialog that cannot be cancelled: exit closes the screen, and retry reruns setDataIntent to
     * dial again with the same intent.
     */
    private void showAgainConsultDialog() {

        View view = View.inflate(mCtx, R.layout.dialog_again_consult, null);
        final Dialog dialog = new Dialog(mCtx, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        Button bt_exit = (Button) view.findViewById(R.id.bt_exit);// 结束咨询
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mCtx.finish();
            }
        });
        Button bt_again = (Button) view.findViewById(R.id.bt_again); //再次尝试
        bt_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                setDataIntent(mCtx.getIntent());// 执行接收参数
            }
        });
    }

    private void start20time() {
        // Posts the next offline tick one second ahead.
        mHandler.sendEmptyMessageDelayed(WITHOUT_NET, 1000);
    }

    private void remove20time() {
        // Resets the offline counter and drops its pending tick.
        hasNet = 0;
        Log.v(TAG, "remove20time");
        mHandler.removeMessages(WITHOUT_NET);
    }

    /**
     * Counts the device as online whenever an active network exists, without checking whether it
     * is connected.
     */
    private boolean isNet(Context context) {
        // 用来判断用户的网络状态
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            return true;
        }
        return false;
    }

    /**
     * On connectivity loss it starts the offline counter, marks the call as interrupted with
     * isagain and stops the paid-time countdown. Regaining the network is only logged; the redial
     * waits for the SDK's login event.
     */
    public class NetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (isNet(context)) {
                    Log.v(TAG, "有网了");
                } else {
                    Log.v(TAG, "没网了");
                    start20time();
                    isagain = true;
                    removetime();
                }
            }
        }

    }

    /**
     * Low-time panel for video calls. It works like languageRecharge, except that both buttons
     * also set isFirst.
     */
    private void showRechargeDialog() {

        final LinearLayout money_show = (LinearLayout) mRootView.findViewById(R.id.money_show);
        money_show.setVisibility(View.VISIBLE);

        ImageButton cancel = (ImageButton) mRootView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money_show.setVisibility(View.INVISIBLE);
                isFirst = true;
            }
        });

        TextView money_describe = (TextView) mRootView.findViewById(R.id.money_describe);

        TextView money_charge = (TextView) mRootView.findViewById(R.id.money_charge);
        money_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirst = true;
                money_show.setVisibility(View.INVISIBLE);
                int id = 0;
                if (mAccountWhich == 0) {
                    //个人
                    id = 1;
                } else {
                    //企业
                    id = 2;
                }
                Intent intent = new Intent(mCtx, RachargeActivity.class);
                intent.putExtra("type", id);
                mCtx.startActivity(intent);

                registerRechargeCast();
            }
        });

    }

    /**
     * Takes the addmoney amount from the DialMediator broadcast, 0 when it is absent, and passes
     * it to addMoney.
     */
    class RechargeCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DialMediator")) {
                int addmoney = intent.getIntExtra("addmoney", 0);
                addMoney(addmoney);
            }
        }

    }

    /**
     * Logs each message. With sendShow it also posts the text to mHandler, so the toast is shown
     * on the handler's thread, not on whichever thread called this method.
     */
    private void setInfo(String str, boolean sendShow) {
        Log.e(TAG, "DialMediator  :" + str);
        if (sendShow) {
            Message message = new Message();
            message.obj = str;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Uses the looper of the thread that constructs this object, and runs every timer, SDK-driven
     * UI change and toast. A message whose obj is a non-empty string is toasted first; the what
     * code then picks the action, and setInfo messages (what 0) do nothing more.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                String str = (String) msg.obj;
                if (!TextUtils.isEmpty(str)) {
                    Toast.makeText(mCtx, str, Toast.LENGTH_SHORT).show();
                }
            }

            switch (msg.what) {
                case START_VIDEO:
                    initPhoneView();
                    break;
                case DIAL_AGAIN:
                    dialAgain();
                    break;
                case WITHOUT_NET:
                    upHasNet();
                    break;
                case START_TIME:
                    upDateTime();//打电话中更新计时器
                    break;
                case CONSULT_OVER:
                    openNextActivity();
                    break;
                case CONSULT_MONEY:
                    countSum();
                    break;
            }
        }


    };

    private void startPhone() {
        // Posts START_VIDEO so the SDK's answer event switches the layout on the handler thread.
        mHandler.sendEmptyMessage(START_VIDEO);
    }

    private void removePhone() {
        mHandler.removeMessages(START_VIDEO);
    }

    private void overConsult() {
        // Posts CONSULT_OVER so an SDK end-of-call event runs openNextActivity on the handler
        // thread.
        mHandler.sendEmptyMessage(CONSULT_OVER);
    }

    private void continueConsult() {
        // Next elapsed-second tick, one second ahead. countSum reposts it, while startConsult runs
        // the first tick at once.
        mHandler.sendEmptyMessageDelayed(CONSULT_MONEY, 1000);
    }

    private void startConsult() {
        mHandler.sendEmptyMessage(CONSULT_MONEY);
    }

    private void removeConsult() {
        // Stops the elapsed counter; called before the results are built, so consultMoney stays
        // fixed.
        mHandler.removeMessages(CONSULT_MONEY);
    }

    /**
     * Closes the screen half a second after a failed call attempt.
     */
    private void delayFinish() {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCtx.finish();
                }
            }, 500);
        }
    }

    /**
     * When the screen returns, restarts audio processing, but only if a call has created the
     * module.
     */
    public void onStart() {
        if (mAudioProcess != null) {
            mAudioProcess.startProcess(); // 开启音频处理
        }
    }

    /**
     * Stops audio processing if it was started and calls setPreviousCallBack on the SDK; both
     * openNextActivity and onDestroy run this.
     */
    private void qcsdkStopProcess() {
        if (mAudioProcess != null) {
            Log.v(TAG," mAudioProcess.stopProcess();");

            mAudioProcess.stopProcess();
        }
        QCSDK.getInstance(mCtx).setPreviousCallBack();
    }

    /**
     * Back before answer gives up an outgoing call or rejects an incoming one. During a call it
     * hangs up, which also opens the result screens. The screen finishes in every case.
     */
    public void pressBack() {
        // 不在打电话途中
        if (!isBeginPhone) {
            if (mSendType == 105) {
                QCSDK.getInstance(mCtx).giveupCall(peerNum);
            } else if (mSendType == 106) {
                QCSDK.getInstance(mCtx).rejectCall(peerNum);
            }
        } else {
            hangup();
        }
        mCtx.finish();
    }

    /**
     * Releases what this object started: audio and the SDK callback, both receivers if created,
     * and the pending START_VIDEO, START_TIME, WITHOUT_NET and CONSULT_MONEY messages, then the
     * ringtone.
     */
    public void onDestroy() {
        qcsdkStopProcess();
        QCSDK.getInstance(mCtx).setPreviousCallBack();

        removeRechargeCast();
        removePhone();
        removetime();
        removeNetReceiver();
        remove20time();
        removeConsult();

        stopMusic();
    }

    /**
     * Asks the SDK for a fast re-login each time the screen resumes. A successful login arrives as
     * callback type 4, which can lead to dialAgain.
     */
    public void onResume() {
        QCSDK.getInstance(mCtx).tryFastLogOn();
    }

    /**
     * Stops both tickers before hanging up, so the elapsed seconds behind the price and the record
     * no longer change, then opens the result screens.
     */
    private void hangup() {
        removetime();
        removeConsult();
        Log.v(TAG, "结束:" + peerNum);
        QCSDK.getInstance(mCtx).hangup(peerNum);
        openNextActivity();
    }

    public int getCtUid() {
        return mCtUid;
    }

    /**
     * Whatever on is, this turns the speaker off, routes audio to the earpiece, binds the volume
     * keys to the call stream and sets in-call mode.
     */
    private void setSpeakerphoneOn(boolean on) {
        if (mAudioManager != null) {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            mCtx.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            Log.v(TAG, "setSpeakerphoneOn");
        }
    }

    /**
     * One elapsed second, reposted each second until removeConsult. The consultant side updates
     * its timer text here, while the client side's text comes from upDateTime. On the client side,
     * billing is checked at fixed values of consultMoney.
     */
    private void countSum() {
        consultMoney = consultMoney + 1;
        Log.v(TAG, "consultMoney:" + (consultMoney));
        boolean consult = isConsult();
        if (consult) {
            if (mVideo_type == 103) {
                mLanguagetime.setText((getDouble(consultMoney / 3600) + ":" + getDouble(consultMoney / 60 % 60) + ":" + getDouble(consultMoney % 60)));
                Log.v(TAG, "语音通话倒计时：" + getDouble(nowhour) + ":" + getDouble(nowminute) + ":" + getDouble(nowsecond));
            } else if (mVideo_type == 104) {
                mVideoTimeView.setText((getDouble(consultMoney / 3600) + ":" + getDouble(consultMoney / 60 % 60) + ":" + getDouble(consultMoney % 60)));
                Log.v(TAG, "视频通话倒计时：" + getDouble(nowhour) + ":" + getDouble(nowminute) + ":" + getDouble(nowsecond));
            }
        }
        continueConsult();
        if (!consult) {
            // At 300 s the 5-minute start block is used up. The server balance proMoney is rounded
            // to whole units, so 12.6 gives 13. If it exceeds one step price, getMinute turns it
            // into minutes that replace the countdown's hours and minutes (17 at start 10 and step
            // 2 gives 00:08:00), unless the call resumed after a network loss; otherwise the call
            // is hung up. A null balance or an empty proMoney skips this check.
            if (consultMoney == 300) {
                if(mConsultMoney!=null){
                    String proMoney = mConsultMoney.proMoney;
                    if (!TextUtils.isEmpty(proMoney)) {
                        double v = Double.parseDouble(proMoney);
                        int hasMinute = (int) (v + 0.5);
                        if (hasMinute > mStepMoney) {
                            int minute = getMinute(hasMinute, mStartMoney, mStepMoney);
                            String time = getTime(minute);
                            if (!time.equals("00:00:00")) {
                                String[] split = time.split(":");
                                if (split != null && split.length == 3) {
                                    if (!isagain) {
                                        nowhour = Integer.parseInt(split[0]);
                                        nowminute = Integer.parseInt(split[1]);
                                    }
                                }
                            }
                        } else {
                            hangup();
                        }
                    }
                }
            }

            // After the start block, each minute is charged at its half: at 330, 390 and so on
            // (remainder 30), one step price is dispatched.
            if (consultMoney > 300) {
                int time = consultMoney % 60;
                if (time == 30) {
                    SimpleEvent simpleEvent = new SimpleEvent(DIAL_MEDIATOR_ONE_MINUTE_COST);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", mAccountWhich);
                    bundle.putInt("cost", mStepMoney);
                    bundle.putInt("couId", mConId);
                    simpleEvent.setData(bundle);
                    dispatchEvent(simpleEvent);
                }
                // At each whole minute the remaining time is recomputed as at 300 s, but only when
                // setLeftMoney has delivered a balance that differs from the previous one.
                if (time == 0) {
                    if (mConsultMoney != null && mPreviousConsultMoney != null && !mConsultMoney.equals(mPreviousConsultMoney)) {
                        String proMoney = mConsultMoney.proMoney;
                        if (!TextUtils.isEmpty(proMoney)) {
                            double v = Double.parseDouble(proMoney);
                            int hasMinute = (int) (v + 0.5);
                            if (hasMinute > mStepMoney) {
                                int minute = getMinute(hasMinute, mStartMoney, mStepMoney);
                                String nowtime = getTime(minute);
                                if (!nowtime.equals("00:00:00")) {
                                    String[] split = nowtime.split(":");
                                    if (split != null && split.length == 3) {
                                        if (!isagain) {
                                            nowhour = Integer.parseInt(split[0]);
                                            nowminute = Integer.parseInt(split[1]);
                                        }
                                    }
                                }
                            } else {
                                hangup();
                            }
                        }
                    }
                }
            }
        }
    }
}
