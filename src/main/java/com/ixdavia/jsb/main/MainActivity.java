/*
 * Hosts the main screen and runs app startup. It builds the mediator and model and subscribes one
 * shared EventListener to both. It opens the user and download databases, resumes saved downloads,
 * and requests the update and share data. It then logs the stored user into QCSDK and registers a
 * Wi-Fi receiver that reports network switches to the SDK. One callback handles SDK events: it
 * sets the static isLogin flag and opens DialActivity for incoming calls. onResume repeats the
 * login and fast log-on, and onDestroy removes the same six listeners added in onCreate before
 * tearing down the receiver and the SDK.
 */
package com.ixdavia.jsb.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.ixdavia.jsb.GalmevelApplication;
import com.ixdavia.jsb.QcVideo.DialActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.RoleSelection.RoleSelectionActivity;
import com.ixdavia.jsb.database.DBOperator;
import com.ixdavia.jsb.database.UserDBOperator;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.downloadcenter.DownloadCenterActivity;
import com.ixdavia.jsb.downloadcenter.DownloadInfo;
import com.ixdavia.jsb.downloadcenter.DownloadService;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.AddressBean;
import com.ixdavia.jsb.types.UpdateBean;
import com.ixdavia.jsb.utils.LocationUtils;
import com.ixdavia.jsb.utils.Log;
import com.cylenor.sdk.IQCSDKCallBack;
import com.cylenor.sdk.QCSDK;
import com.selnofen.analytics.v3.AnalyticsTracker;
import com.selnofen.utils.PhoNetInfo;

public class MainActivity extends FragmentActivity {
    /**
     * Created with the activity, so it runs on the thread that built it. setInfo posts status text
     * here, and this handler only casts msg.obj to a String.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null) {
                String tmp = (String) msg.obj;
            }
        }
    };
    public static final String TAG = "MainActivity";
    private Context mCtx;
    private MainMediator mMainmediator;
    private MainModel mMainModel;
    private WifiReceiver mWifiReceiver;
    /**
     * Receives numbered QCSDK events and reports every listed code through setInfo. Codes 4, 5, 6,
     * 29 and 36 also set the static isLogin flag: only 4 sets it true. Unlisted codes fall to
     * default and are ignored.
     */
    private IQCSDKCallBack callBack = new IQCSDKCallBack() {
        @Override
        public void CallBack(int event, String data) {
            switch (event) {
                case 4:
                    isLogin = true;
                    setInfo("登录成功:" + data);
                    break;
                case 5:
                    isLogin = false;
                    setInfo("登录失败:" + data);
                    break;
                case 6:
                    setInfo("系统掉线:" + data);
                    isLogin = false;
                    break;
                case 36:
                    isLogin = false;
                    setInfo("系统未登录:" + data);
                    break;
                case 22:
                    setInfo("正在呼叫.........:" + data);
                    break;
                case 8:
                    setInfo("对方取消呼叫:" + data);
                    break;
                case 10:
                    setInfo("被叫号码无效:" + data);
                    break;
                case 11:
                    setInfo("被叫号码不在线:" + data);
                    break;
                case 12:
                    setInfo("被叫号码正在通话:" + data);
                    break;
                case 13:
                    setInfo("呼叫超时:" + data);
                    break;
                case 17:
                    setInfo("被叫号码异常:" + data);
                    break;
                case 14:
                    setInfo("对方拒绝接听:" + data);
                    break;
                case 18:
                    setInfo("MainActivity  对方来电:" + data);
                    // For an incoming call, reads the peer name, picture path and extended data
                    // from the SDK and starts DialActivity with them as extras.
                    Intent acceptintent = new Intent(getApplicationContext(),
                            DialActivity.class);
                    acceptintent.putExtra("send_type", 106);

                    boolean audioCall = QCSDK
                            .getInstance(mCtx)
                            .isAudioCall();
                    String peerName = QCSDK
                            .getInstance(mCtx)
                            .getPeerName();
                    String headPicPath = QCSDK.getInstance(mCtx).getHeadPicPath();
                    // getExtData must return at least 16 values, because indices 0 to 15 are read
                    // below. A shorter array throws ArrayIndexOutOfBoundsException before
                    // DialActivity starts.
                    int[] mySDKExtData = QCSDK
                            .getInstance(mCtx)
                            .getExtData();
                    int data1 = mySDKExtData[0];
                    int data2 = mySDKExtData[1];
                    int data3 = mySDKExtData[2];
                    int data4 = mySDKExtData[3];
                    int data5 = mySDKExtData[4];
                    int mSendId = mySDKExtData[5];

                    int mConsultId = mySDKExtData[6];
                    int mCtUid = mySDKExtData[7];
                    int mCtCid = mySDKExtData[8];
                    int mConId = mySDKExtData[9];
                    int mStringExtra = mySDKExtData[10];
                    int mAccountWhich = mySDKExtData[11];
                    int startMoney = mySDKExtData[12];
                    int stepMoney = mySDKExtData[13];
                    int extraMoney = mySDKExtData[14];
                    int freeMoney = mySDKExtData[15];
                    Log.v(TAG, "audioCall=" + audioCall);
                    Log.v(TAG, "peerName=" + peerName);
                    Log.v(TAG, "headPicPath=" + headPicPath);
                    Log.v(TAG, "data1=" + data1);
                    Log.v(TAG, "data2=" + data2);
                    Log.v(TAG, "data3=" + data3);
                    Log.v(TAG, "data4=" + data4);
                    Log.v(TAG, "mSendId=" + mSendId);
                    Log.v(TAG, "mConsultId=" + mConsultId);
                    Log.v(TAG, "mCtUid=" + mCtUid);
                    Log.v(TAG, "mCtCid=" + mCtCid);
                    Log.v(TAG, "mConId=" + mConId);
                    Log.v(TAG, "mStringExtra=" + mStringExtra);
                    Log.v(TAG, "mAccountWhich=" + mAccountWhich);
                    Log.v(TAG, "startMoney=" + startMoney);
                    Log.v(TAG, "stepMoney=" + stepMoney);
                    Log.v(TAG, "extraMoney=" + extraMoney);
                    Log.v(TAG, "freeMoney=" + freeMoney);
                    // The four money values go in as int extras, so the receiving side must read
                    // them with getIntExtra.
                    acceptintent.putExtra("start_money", startMoney);
                    acceptintent.putExtra("step_money", stepMoney);
                    acceptintent.putExtra("extra_money", extraMoney);
                    acceptintent.putExtra("conid_money", freeMoney);


                    // consultId, conId and send_id stay ints, while ctUid, ctCid, tdFree and
                    // account_which become Strings through + "". A mismatched getter on the
                    // reading side gets the default or null instead of the value.
                    acceptintent.putExtra("consultId", mConsultId);
                    acceptintent.putExtra("ctUid", mCtUid + "");
                    acceptintent.putExtra("ctCid", mCtCid + "");
                    acceptintent.putExtra("tdFree", mStringExtra + "");
                    acceptintent.putExtra("conId", mConId);
                    acceptintent.putExtra("account_which", mAccountWhich + "");


                    // Puts send_type again as a String under the same key. This replaces the int
                    // 106 set above, so only getStringExtra finds it.
                    acceptintent.putExtra("send_type", "106");
                    acceptintent.putExtra("true_name_type", data1 + "");
                    acceptintent.putExtra("video_type", data2 + "");
                    acceptintent.putExtra("send_time", data3 + "");
                    // send_number carries the raw data string passed to the callback for this
                    // event.
                    acceptintent.putExtra("send_number", data);
                    acceptintent.putExtra("send_name", peerName);
                    acceptintent.putExtra("send_icon", headPicPath);
                    acceptintent.putExtra("send_consult_count", data4 + "");
                    acceptintent.putExtra("send_flower_count", data5 + "");
                    acceptintent.putExtra("send_id", mSendId);
                    startActivity(acceptintent);
                    break;
                case 29:
                    isLogin = false;
                    setInfo("账号在异地登录，你已被强制下线:" + data);
                    break;
                case 37:
                    setInfo("状态错误:" + data);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Single listener shared by the mediator and the model. It branches on the event type string,
     * so a null type throws at the first equals. Location failures and update failures lead to no
     * action here.
     */
    private EventListener mEventListener = new EventListener() {

        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals("main_mediator_location")) {
                String cityId = (String) event.getData();
                Log.e(TAG, "onEvent  cityId=" + cityId);
            } else if (type.equals("main_model_location_succeed")) {
                // The successful location result is stored as its peId under the key
                // locationcityid through LocationUtils.
                AddressBean addressBean = (AddressBean) event.getData();
                Log.e(TAG, "onEvent  addressBean=" + addressBean.toString());
                LocationUtils.putInt(mCtx,
                        "locationcityid",
                        addressBean.peId);
            } else if (type.equals("main_model_location_failed")) {
            } else if (type.equals("main_model_update_succeed")) {
                Log.e(TAG, "MainModel.MAIN_MODEL_UPDATE_SUCCEED");
                UpdateBean updateBean = (UpdateBean) event.getData();
                // Update details go back to the mediator, which was built with this activity's
                // content view.
                mMainmediator.updateApp(updateBean);
            } else if (type.equals("on_login_sucess")) {
                // After a login event, the SDK setup runs again so QCSDK logs in with the newly
                // stored number. This also repeats registerReceiver and QCSDK.createInstance.
                initQcSdk();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK callback and the listener use mCtx, so it is set first.
        mCtx = this;
        View contentView = View.inflate(this, R.layout.activity_main, null);
        setContentView(contentView);
        // The mediator and the model must exist before addMainMediatorListener on the next lines
        // and addMainMoedlListener further down.
        mMainmediator = new MainMediator(this, contentView);
        mMainModel = new MainModel(this);
        addMainMediatorListener();
        // Both databases are opened before getDt is read in the loop below.
        UserDBOperator.getInstance().DBOpen((GalmevelApplication) getApplication());
        DBOperator.getInstance().DBOpen(getApplicationContext());
        for (DownloadInfo info : DBOperator.getInstance().getDt()) {//下载中心：程序启动时恢复数据库中的下载任务
            // Each saved task is handed back to DownloadService with isReadDataBase set to 0.
            startService(new Intent(this, DownloadService.class).putExtra("dlcinfo", info).putExtra("isReadDataBase", 0));
        }
        if (getIntent().getBooleanExtra("isReceiver", false)) {//下载完成通知（DownloadReceiver）：启动后进入下载中心
            startActivity(new Intent(this, DownloadCenterActivity.class));
        }
        // These requests are made before addMainMoedlListener runs near the end of this method.
        // Any model event dispatched before that point finds no listener here.
        mMainModel.updateApp();
        mMainModel.getShare();

        PhoNetInfo.setRoadwifiState(false);
        String appKey = PhoNetInfo.getAppKey(mCtx);
        android.util.Log.e(TAG, "initModel::" + appKey);
        Log.e(TAG, "appKey:" + appKey);
        // Reports the app start to the analytics tracker after the app key is read.
        AnalyticsTracker.sendAppStart(this);
        addMainMoedlListener();

        /**
         * ############################推送初始化
         */
        PushManager.getInstance().initialize(getApplicationContext());


        /**
         * ############################已登录但用户类型不是1~4中任何一种时，进入身份选择页面
         */
        if (UserInfoUtils.isLogin()) {
            // getProtype is read up to four times. Any value outside 1 to 4, for example 0, opens
            // role selection, and this activity stays underneath it.
            if (UserInfoUtils.getProtype() != 1 &&
                    UserInfoUtils.getProtype() != 2 &&
                    UserInfoUtils.getProtype() != 3 &&
                    UserInfoUtils.getProtype() != 4) {
                startActivity(new Intent(this, RoleSelectionActivity.class));//跳转到选择页面
            }
        }

        // Runs whether or not a user is stored. If none is, loginQcsdkUser only logs and skips the
        // SDK login.
        initQcSdk();
    }

    /**
     * 初始化QCSdk初始化
     */
    private void initQcSdk() {
        /**
         * ############################   QCSDK一系列初始化操作
         */
        /*
         * 登录QCSDK
		 */
        loginQcsdkUser();
        /*
         * 注册广播
		 */
        if (null == mWifiReceiver) {
            // The receiver object is reused across calls, but registerReceiver below runs on each
            // call.
            mWifiReceiver = new WifiReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.RSSI_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // Subscribes to RSSI, network-state and Wi-Fi on/off broadcasts. WifiReceiver acts only on
        // the last two.
        registerReceiver(mWifiReceiver, filter);

		/*
         * 初始化，申请QCSDK实例
		 */
        QCSDK.createInstance(mCtx, 320, 240, 17);
        // The login was requested at the top of this method, before createInstance and before this
        // callback is attached.
        QCSDK.getInstance(this).setiQCSDKCallBack(callBack);
    }

    private void loginQcsdkUser() {
        // This local isLogin shadows the static field. It reflects the stored user session, not
        // the SDK state that the callback tracks.
        boolean isLogin = UserInfoUtils.isLogin();
        if (isLogin) {
            String value = UserInfoUtils.getNumber();
            Log.v(TAG, "当前用户电话号码：" + value);
            // The stored phone number is the SDK account, and the second argument is a fixed
            // string.
            QCSDK.getInstance(this).login(value, "810000");
        } else {
            Log.v(TAG, "俺就不登录：");
        }
    }

    /**
     * Every SDK status line is logged and also posted to mHandler, prefixed with TAG.
     */
    private void setInfo(String str) {
        Log.e(MainActivity.TAG, str);

        Message msg = new Message();
        msg.obj = MainActivity.TAG + str;
        mHandler.sendMessage(msg);
    }

    /**
     * ############################
     * QCSDK操作
     */


    public static boolean isLogin = false;

    /**
     * Inner class, so it can call the activity's getApplicationContext. It turns Wi-Fi broadcasts
     * into SDK network-switch or fast log-on calls.
     */
    public class WifiReceiver extends BroadcastReceiver {

        private void sendSwitchNetMsg() {
            Log.i(TAG, "wifi-moniter: ready to switch network.......");
            QCSDK.getInstance(getApplicationContext()).switchNet(); // 通知SDK出现网络被切换
        }

        private void sendtryFastLogon() {
            QCSDK.getInstance(getApplicationContext()).tryFastLogOn(); // 尝试快速登录
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")) {
                // A missing wifi_state extra defaults to 1, the same value checked below, so it is
                // handled like Wi-Fi turning off.
                int wifiState = intent.getIntExtra("wifi_state", 1);
                if (wifiState == 1) {
                    Log.i(TAG, "wifi-moniter: enter WIFI_STATE_DISABLED");
                    sendSwitchNetMsg();
                }
            }
            if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                // The networkInfo extra must be present; a null here throws at getState.
                NetworkInfo netinfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                netinfo.getExtraInfo();
                NetworkInfo.State state = netinfo.getState();

                Log.i(TAG, "wifi-moniter: network change to: " + state);
                // A disconnect tells the SDK to switch networks, and a connect tries a fast
                // log-on. Other states, such as CONNECTING, are only logged.
                if (state == NetworkInfo.State.DISCONNECTED) {
                    sendSwitchNetMsg();
                } else if (state == NetworkInfo.State.CONNECTED) {
                    Log.i(TAG, "wifi-moniter: => try to fast logon");
                    sendtryFastLogon();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loginQcsdkUser();
        // Each return to the foreground repeats the stored-user login, then asks the SDK for a
        // fast log-on.
        QCSDK.getInstance(this).tryFastLogOn();
    }

    /**
     * Subscribes the shared listener to five model event types. onDestroy removes the same five,
     * so a type added here must also be removed there.
     */
    private void addMainMoedlListener() {
        mMainModel.addListener("main_model_location_succeed",
                mEventListener);
        mMainModel.addListener("main_model_location_failed",
                mEventListener);
        mMainModel.addListener("main_model_update_succeed",
                mEventListener);
        mMainModel.addListener("main_model_update_failed",
                mEventListener);
        mMainModel.addListener("on_login_sucess", mEventListener);
    }

    /**
     * Only one mediator event type is listened to, and its payload is a city id String.
     */
    private void addMainMediatorListener() {
        mMainmediator.addListener("main_mediator_location",
                mEventListener);
    }

    /**
     * 销毁qcsdk
     */
    private void destroyQCsdk() {
        /*
         * 注销广播
		 */
        if (null != mWifiReceiver) {
            // Unregisters only when initQcSdk has created the receiver.
            unregisterReceiver(mWifiReceiver);
        }
		/*
		 * 结束QCSDK
		 */
        QCSDK.getInstance(mCtx).destroy();
    }


    @Override
    protected void onDestroy() {
        // The mediator is destroyed before super.onDestroy. Listener removal and SDK teardown
        // follow afterwards, using the objects still held in fields.
        mMainmediator.destroy();
        super.onDestroy();
        mMainmediator
                .removeListener("main_mediator_location",
                        mEventListener);
        mMainModel.removeListener("main_model_location_succeed",
                mEventListener);
        mMainModel.removeListener("main_model_location_failed",
                mEventListener);
        mMainModel.removeListener("main_model_update_succeed",
                mEventListener);
        mMainModel.removeListener("main_model_update_failed",
                mEventListener);
        mMainModel.removeListener("on_login_sucess", mEventListener);

        /*
         * 注销QCSDK
		 */
        destroyQCsdk();
    }

    /**
     * 响应onActivityResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Results are only logged; no request code or result code is acted on here.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "MainActivity    onActivityResult");
    }
}
