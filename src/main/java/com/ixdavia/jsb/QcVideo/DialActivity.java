/*
 * Hosts the full-screen consultation dial screen and joins a DialMediator (view side) to a
 * DialModel (network side) through one shared EventListener. onCreate sets the window flags and
 * inflates the layout. It then builds both objects, passes the launching intent to the mediator
 * and registers the listener for five mediator event types and two model event types. Mediator
 * events carry a Bundle that the listener unpacks into DialModel requests, and the model's
 * cost-success event carries a ConsultMoney that goes back to the mediator. Lifecycle callbacks
 * and the back key are forwarded to the mediator, and onDestroy unregisters the same seven types
 * before tearing both objects down.
 */
package com.ixdavia.jsb.QcVideo;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.ConsultMoney;
import com.ixdavia.jsb.utils.Log;

public class DialActivity extends BaseActivity {
    public static final String TAG = "DialActivity";
    /**
     * Owns the inflated view and raises the UI events; it is created in onCreate and told to clean
     * up in onDestroy.
     */
    private DialMediator mDialMediator;
    /**
     * Sends the consult, flower and cost requests; only its cost request reports back, through the
     * two DIAL_MODEL_ONE_MINUTE_COST event types.
     */
    private DialModel mDialModel;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and requestWindowFeature all come before setContentView. Android throws
        // AndroidRuntimeException if a window feature is requested after content is set, and the
        // layout is shown full-screen, kept awake and with the keyguard dismissed from its first
        // frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD, WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        View view = View.inflate(this, R.layout.activity_dial, null);
        mDialMediator = new DialMediator(this, view);
        mDialModel = new DialModel(this);

        Intent mIntent = getIntent();
        // The intent reaches the mediator before any listener is registered, so any event the
        // mediator raised while reading it would reach nobody here.
        mDialMediator.setDataIntent(mIntent);
        setContentView(view);
        addMediatorListenner();
        addModelListenner();
    }

    private void addModelListenner() {
        // Only the two cost outcomes are subscribed, because the model's other requests only log
        // their results.
        mDialModel.addListener(DialModel.DIAL_MODEL_ONE_MINUTE_COST_SUCCESSED, mEventListener);
        mDialModel.addListener(DialModel.DIAL_MODEL_ONE_MINUTE_COST_FAILED, mEventListener);
    }

    private void addMediatorListenner() {
        // These literal type strings must equal the ones DialMediator dispatches, and the same
        // five must be removed again in onDestroy.
        mDialMediator.addListener("dial_mediator_creat", mEventListener);
        mDialMediator.addListener("dial_mediator_reverse", mEventListener);
        mDialMediator.addListener("dial_mediator_send_flower", mEventListener);
        mDialMediator.addListener("dial_mediator_one_minute_cost", mEventListener);
        mDialMediator.addListener("dial_mediator_not_send_flower", mEventListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDialMediator.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDialMediator.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDialMediator.removeListener("dial_mediator_creat", mEventListener);
        mDialMediator.removeListener("dial_mediator_reverse", mEventListener);
        mDialMediator.removeListener("dial_mediator_send_flower", mEventListener);
        mDialMediator.removeListener("dial_mediator_one_minute_cost", mEventListener);
        mDialModel.removeListener(DialModel.DIAL_MODEL_ONE_MINUTE_COST_SUCCESSED, mEventListener);
        mDialModel.removeListener(DialModel.DIAL_MODEL_ONE_MINUTE_COST_FAILED, mEventListener);
        mDialMediator.removeListener("dial_mediator_not_send_flower", mEventListener);
        // Listeners come off before both objects are torn down; the seven types removed here match
        // the seven added in onCreate.
        mDialMediator.onDestroy();
        mDialModel.onDestroy();
    }

    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event evt) {
            // One listener serves both dispatchers and routes by type string; Bundle.getInt gives
            // 0 for any missing key and getString gives null.
            String type = evt.getType();
            Log.v(TAG, "onEvent");
            if (type.equals("dial_mediator_creat")) {
                Log.v(TAG, "DIAL_MEDIATOR_CREAT");
                Bundle mBundle = (Bundle) evt.getData();
                int ctUid = mBundle.getInt(QcsdkType.CTUID);
                String status = mBundle.getString("status");
                int ctCid = mBundle.getInt(QcsdkType.CTCID);
                int tdFree = mBundle.getInt(QcsdkType.TDFREE);
                int ctDuration = mBundle.getInt("ctDuration");
                int ctCost = mBundle.getInt("ctCost");
                int conId = mBundle.getInt(QcsdkType.CONID);
                // The Bundle key "truename" feeds the ctAnon request parameter and "mAccountWhich"
                // feeds account.
                int ctAnon = mBundle.getInt("truename");
                int account = mBundle.getInt("mAccountWhich");
                mDialModel.creatConsult(ctUid, status, ctCid, tdFree, ctDuration, ctCost, conId, ctAnon, account);
            } else if (type.equals("dial_mediator_reverse")) {
                Log.v(TAG, "DIAL_MEDIATOR_REVERSE");
                Bundle mBundle = (Bundle) evt.getData();
                // A revision sends the same fields as a creation plus the consult id read from
                // "mConsultId".
                int consultId = mBundle.getInt("mConsultId");
                int ctUid = mBundle.getInt(QcsdkType.CTUID);
                String status = mBundle.getString("status");
                int ctCid = mBundle.getInt(QcsdkType.CTCID);
                int tdFree = mBundle.getInt(QcsdkType.TDFREE);
                int ctDuration = mBundle.getInt("ctDuration");
                int ctCost = mBundle.getInt("ctCost");
                int conId = mBundle.getInt(QcsdkType.CONID);
                int ctAnon = mBundle.getInt("truename");
                int account = mBundle.getInt("mAccountWhich");
                mDialModel.reviseConsult(consultId, ctUid, status, ctCid, tdFree, ctDuration, ctCost, conId, ctAnon, account);
            } else if (type.equals("dial_mediator_send_flower")) {
                Bundle mBundle = (Bundle) evt.getData();
                int pId = mBundle.getInt("pId");
                int uId = mBundle.getInt("uId");
                int isFlo = mBundle.getInt("isFlo");
                String comment = mBundle.getString("comment");
                // The flower record is requested first, then the flower send with uId as sender
                // and pId as receiver.
                mDialModel.addFlower(pId, uId, comment, isFlo);
                mDialModel.sendFlower(uId, pId);
            } else if (type.equals("dial_mediator_not_send_flower")) {
                Bundle mBundle = (Bundle) evt.getData();
                int pId = mBundle.getInt("pId");
                int uId = mBundle.getInt("uId");
                int isFlo = mBundle.getInt("isFlo");
                String comment = mBundle.getString("comment");
                // Declining a flower still records the comment and isFlo value but sends no
                // flower.
                mDialModel.addFlower(pId, uId, comment, isFlo);
            } else if (type.equals("dial_mediator_one_minute_cost")) {
                Bundle mBundle = (Bundle) evt.getData();
                int cost = mBundle.getInt("cost");
                int couId = mBundle.getInt("couId");
                int id = mBundle.getInt("id");
                // An id of 1 equals QcsdkType.ACCOUNT_COMPANY and bills the company, so a stored
                // company id "42" is sent as companyId=42. Any other id bills the mediator's ctUid
                // as userId.
                if (id == 1) {
                    String companyId = UserInfoUtils.getCompanyId();
                    // With no stored company id the request is skipped and no cost event follows;
                    // a non-numeric one makes Integer.parseInt throw NumberFormatException.
                    if (!TextUtils.isEmpty(companyId)) {
                        int parsedCompanyId = Integer.parseInt(companyId);
                        mDialModel.consultMoney(cost, couId, "companyId", parsedCompanyId);
                    }
                } else {
                    int userId = mDialMediator.getCtUid();
                    mDialModel.consultMoney(cost, couId, "userId", userId);
                }
            } else if (type.equals(DialModel.DIAL_MODEL_ONE_MINUTE_COST_SUCCESSED)) {
                ConsultMoney mConsultMoney = (ConsultMoney) evt.getData();
                // The parsed cost response is handed to the mediator through setLeftMoney.
                mDialMediator.setLeftMoney(mConsultMoney);
            } else if (type.equals(DialModel.DIAL_MODEL_ONE_MINUTE_COST_FAILED)) {

            }

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here (true is returned) and delegated to the mediator, so the default
        // back handling that finishes the activity never runs; other keys fall through to the
        // superclass.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            mDialMediator.pressBack();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
