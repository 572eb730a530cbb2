/*
 * Shows one classroom's playback screen and connects a view mediator to a network model through
 * one shared event listener. onCreate reads the classroom id from the intent and the user id from
 * UserInfoUtils, then asks the model for the classroom detail and its comments. Model results go
 * to the mediator for display. User actions from the mediator go back to the model as requests.
 * After a successful action, a purchase, or returning from the detail screen, the relevant data is
 * fetched again. Every listener registered during creation is removed in onDestroy.
 */
package com.ixdavia.jsb.PolicyClassroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.CommentBean;
import com.ixdavia.jsb.types.PptBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

public class PolicyPlayActivity extends BaseActivity {
    public static final String TAG = "PolicyPlayActivity";
    /**
     * Request codes checked in onActivityResult; a screen started for a result with any other code
     * is ignored there.
     */
    public static final int POLICY_PLAY_DETAIL_RESULT = 100;
    public static final int BUY_CLASS_ROOM_RESULT = 101;
    /**
     * Static, so every instance of this activity shares it, and each onCreate overwrites it. It is
     * sent as the user id in every detail and action request.
     */
    private static int DEFAULT_USER_ID;
    /**
     * Classroom id from the "classroomid" intent extra; it is null when the extra is absent, and
     * it is passed unchanged into every request.
     */
    private String classroomItemData;
    private String endtime;
    private PolicyPlayMediator mPolicyPlayMediator;
    private PolicyPlayModel mPolicyPlayModel;
    private Context mCtx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        // The window is made full screen, kept awake and given translucent system bars before the
        // content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // The view is inflated first so the mediator can bind to it before it becomes the content
        // view at the end of onCreate.
        View mView = View.inflate(this, R.layout.activity_policy_play, null);
        classroomItemData = getIntent().getStringExtra("classroomid");
        mPolicyPlayMediator = new PolicyPlayMediator(this, mView);
        mPolicyPlayModel = new PolicyPlayModel(this);
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        // The two initial requests run independently; their results reach the screen only through
        // mEventListener, which is registered just below.
        mPolicyPlayModel.getdata(DEFAULT_USER_ID, classroomItemData);
        mPolicyPlayModel.getCommentData(classroomItemData);

        addMediatorListenner();
        addModelListenner();
        setContentView(mView);
    }

    public String getClassroomItemId() {
        // Returns the same value either way, so the result is null when the intent carried no
        // classroom id.
        return (classroomItemData != null) ? classroomItemData : null;
    }


    /**
     * All eight model events go to the one listener, which branches on the event type string.
     */
    private void addModelListenner() {
        mPolicyPlayModel.addListener(PolicyPlayModel.POLICYPLAY_DATA_SUCCEED, mEventListener);
        mPolicyPlayModel.addListener(PolicyPlayModel.POLICYPLAY_DATA_FAILED, mEventListener);
        mPolicyPlayModel.addListener(PolicyPlayModel.POLICYPLAY_COMMENT_DATA_SUCCEED, mEventListener);
        mPolicyPlayModel.addListener(PolicyPlayModel.POLICYPLAY_COMMENT_DATA_FAILED, mEventListener);
        mPolicyPlayModel.addListener(PolicyPlayModel.POLICYPLAY_ACTION_DATA_SUCCEED, mEventListener);
        mPolicyPlayModel.addListener(PolicyPlayModel.POLICYPLAY_ACTION_DATA_FAILED, mEventListener);
        mPolicyPlayModel.addListener(PolicyPlayModel.POLICYPLAY_PPT_DATA_SUCCEED, mEventListener);
        mPolicyPlayModel.addListener(PolicyPlayModel.POLICYPLAY_PPT_DATA_FAILED, mEventListener);
    }

    /**
     * These literal names must match exactly the types the mediator dispatches; a misspelt name is
     * never delivered.
     */
    private void addMediatorListenner() {
        mPolicyPlayMediator.addListener("policyplay_mediator_download", mEventListener);
        mPolicyPlayMediator.addListener("policyplay_mediator_add", mEventListener);
        mPolicyPlayMediator.addListener("policyplay_mediator_now_video", mEventListener);
        mPolicyPlayMediator.addListener("policyplay_mediator_cancle_add", mEventListener);
        mPolicyPlayMediator.addListener("policyplay_mediator_fresh_data", mEventListener);
        mPolicyPlayMediator.addListener("policyplay_mediator_watch", mEventListener);
    }

    /**
     * Undoes all fourteen registrations from the two add methods: eight on the model and six on
     * the mediator. The model and mediator then stop calling into this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPolicyPlayMediator.onDestroy();
        mPolicyPlayModel.removeListener(PolicyPlayModel.POLICYPLAY_COMMENT_DATA_SUCCEED, mEventListener);
        mPolicyPlayModel.removeListener(PolicyPlayModel.POLICYPLAY_COMMENT_DATA_FAILED, mEventListener);
        mPolicyPlayModel.removeListener(PolicyPlayModel.POLICYPLAY_DATA_SUCCEED, mEventListener);
        mPolicyPlayModel.removeListener(PolicyPlayModel.POLICYPLAY_DATA_FAILED, mEventListener);
        mPolicyPlayModel.removeListener(PolicyPlayModel.POLICYPLAY_ACTION_DATA_SUCCEED, mEventListener);
        mPolicyPlayModel.removeListener(PolicyPlayModel.POLICYPLAY_ACTION_DATA_FAILED, mEventListener);
        mPolicyPlayMediator.removeListener("policyplay_mediator_download", mEventListener);
        mPolicyPlayMediator.removeListener("policyplay_mediator_add", mEventListener);
        mPolicyPlayModel.removeListener(PolicyPlayModel.POLICYPLAY_PPT_DATA_SUCCEED, mEventListener);
        mPolicyPlayModel.removeListener(PolicyPlayModel.POLICYPLAY_PPT_DATA_FAILED, mEventListener);
        mPolicyPlayMediator.removeListener("policyplay_mediator_now_video", mEventListener);
        mPolicyPlayMediator.removeListener("policyplay_mediator_cancle_add", mEventListener);
        mPolicyPlayMediator.removeListener("policyplay_mediator_fresh_data", mEventListener);
        mPolicyPlayMediator.removeListener("policyplay_mediator_watch", mEventListener);
    }


    /**
     * Routes by comparing event.getType() with equals, so every event needs a non-null type. Types
     * not listed, and both the comment and PPT failure events, are ignored.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals(PolicyPlayModel.POLICYPLAY_DATA_SUCCEED)) {
                Log.v(TAG, "setData");
                // The cast matches the single ClassRoomBean.RowsBean that the model attaches in
                // its detail response listener.
                ClassRoomBean.RowsBean data = (ClassRoomBean.RowsBean) event.getData();
                mPolicyPlayMediator.setData(data);
            } else if (type.equals(PolicyPlayModel.POLICYPLAY_DATA_FAILED)) {
                Log.v(TAG, "setNullData");
                mPolicyPlayMediator.setNullData();
            } else if (type.equals(PolicyPlayModel.POLICYPLAY_COMMENT_DATA_SUCCEED)) {
                // The model also sends the comment failure event when the comment list is empty,
                // so an empty list never reaches setCommentData.
                List<CommentBean.RowsBean> data = (List<CommentBean.RowsBean>) event.getData();
                mPolicyPlayMediator.setCommentData(data);
            } else if (type.equals(PolicyPlayModel.POLICYPLAY_COMMENT_DATA_FAILED)) {
            } else if (type.equals("policyplay_mediator_download")) {
                // Download, add and cancel-add map to action codes 4, 3 and 7 on the same model
                // call. Watch uses a separate call that sends no result event back.
                mPolicyPlayModel.getDataByAction(DEFAULT_USER_ID, classroomItemData, 4);
            } else if (type.equals("policyplay_mediator_watch")) {
                mPolicyPlayModel.watchClassRoom(DEFAULT_USER_ID, classroomItemData);
            } else if (type.equals("policyplay_mediator_add")) {
                mPolicyPlayModel.getDataByAction(DEFAULT_USER_ID, classroomItemData, 3);
            } else if (type.equals("policyplay_mediator_cancle_add")) {
                mPolicyPlayModel.getDataByAction(DEFAULT_USER_ID, classroomItemData, 7);
            } else if (type.equals(PolicyPlayModel.POLICYPLAY_ACTION_DATA_SUCCEED)) {
                Toast.makeText(mCtx, "此操作成功", Toast.LENGTH_SHORT).show();
                // Only the classroom detail is refetched after a successful action, so the
                // mediator shows its changed state; comments are not reloaded.
                mPolicyPlayModel.getdata(DEFAULT_USER_ID, classroomItemData);
            } else if (type.equals(PolicyPlayModel.POLICYPLAY_ACTION_DATA_FAILED)) {
                Toast.makeText(mCtx, "此操作失败", Toast.LENGTH_SHORT).show();
            } else if (type.equals(PolicyPlayModel.POLICYPLAY_PPT_DATA_SUCCEED)) {
                List<PptBean.RowsBean> mRows = (List<PptBean.RowsBean>) event.getData();
                mPolicyPlayMediator.setPPTdata(mRows, classroomItemData);
            } else if (type.equals(PolicyPlayModel.POLICYPLAY_PPT_DATA_FAILED)) {
            } else if (type.equals("policyplay_mediator_now_video")) {
                // Selecting the current video triggers the PPT image request, whose rows come back
                // through the PPT success branch above.
                mPolicyPlayModel.getPPtData(classroomItemData);
            } else if (type.equals("policyplay_mediator_fresh_data")) {
                // This is the same pair of requests onCreate makes, used to reload the whole
                // screen.
                mPolicyPlayModel.getdata(DEFAULT_USER_ID, classroomItemData);
                mPolicyPlayModel.getCommentData(classroomItemData);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case POLICY_PLAY_DETAIL_RESULT:
                Log.v(TAG, "onActivityResult:    POLICY_PLAY_DETAIL_RESULT");
                // Coming back from the detail screen reloads only the comments.
                mPolicyPlayModel.getCommentData(classroomItemData);
                break;
            case BUY_CLASS_ROOM_RESULT:
                // The mediator's purchase flag is cleared for every purchase return, including one
                // with no result intent.
                mPolicyPlayMediator.isStartBuy = false;
                if (data != null) {
                    String result = data.getStringExtra("result");
                    // Only "successed" and "failed" are handled; any other value shows nothing. A
                    // success refetches the detail so the purchased state appears.
                    if (result.equals("successed")) {
                        Log.v(TAG, "购买成功");
                        Toast.makeText(mCtx, "购买成功", Toast.LENGTH_SHORT).show();
                        mPolicyPlayModel.getdata(DEFAULT_USER_ID, classroomItemData);
                    } else if (result.equals("failed")) {
                        Toast.makeText(mCtx, "购买失败", Toast.LENGTH_SHORT).show();
                        Log.v(TAG, "购买失败");
                    }
                }
                break;
        }
    }

}
