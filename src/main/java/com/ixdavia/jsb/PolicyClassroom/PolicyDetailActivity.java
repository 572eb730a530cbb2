/*
 * Shows one policy item, whose id comes from the intent extra "policyStudioId". On creation it
 * sets full-screen window flags, builds a mediator for the views and a model for requests, and
 * asks for the item's details and its comments. Recommend and add actions from the mediator go to
 * the model with the user id, and a success shows a toast and fetches the details again so the
 * view reflects the change. Play records a view, share opens a dialog with a link built from the
 * id, and returning activities are passed to the share helpers, with comments reloaded for request
 * code POLICY_DETAIL_RESULT.
 */
package com.ixdavia.jsb.PolicyClassroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.SinnaAPI;
import com.ixdavia.jsb.Share.TencentAPI;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CommentBean;
import com.ixdavia.jsb.types.PolicyBean;
import com.ixdavia.jsb.utils.Log;
import com.ixdavia.jsb.utils.MyConfig;

import java.util.List;

/**
 * @描述：政策详情页
 */
public class PolicyDetailActivity extends BaseActivity {

    public static final String TAG = "PolicyDetailActivity";

    private PolicyDetailMediator mPolicyDetailMediator;

    private PolicyDetailModel mPolicyDetailModel;

    /**
     * Read once in onCreate and passed unchanged to every model call and to the share link;
     * getStringExtra gives null if the extra is absent.
     */
    private String policyStudioId;

    /**
     * Kept so the anonymous listener can build toasts with this activity as context.
     */
    private Context mCtx;

    /**
     * Static and overwritten by each onCreate, so all instances share the last user id read.
     */
    private static int DEFAULT_USER_ID;

    /**
     * Request code checked in onActivityResult: a result coming back with it causes the comments
     * to be reloaded.
     */
    public static final int POLICY_DETAIL_RESULT = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCtx = this;
        // Window flags are set before setContentView, so the layout is attached to an already
        // full-screen, screen-on window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);


        View view = View.inflate(this,R.layout.activity_policy_play,null);
        mPolicyDetailMediator = new PolicyDetailMediator(this,view);
        mPolicyDetailModel = new PolicyDetailModel(this);
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();


        policyStudioId = getIntent().getStringExtra("policyStudioId");
        Log.v(TAG,"policyStudioId:" + policyStudioId);
        // Details and comments are two separate requests, each answered by its own pair of success
        // and failure events.
        getData();
        mPolicyDetailModel.getCommentData(policyStudioId);

        setContentView(view);
        addMediatorListenner();
        addModelListenner();
    }

   //请求数据
    public void getData(){
        mPolicyDetailModel.getData(policyStudioId,DEFAULT_USER_ID);

    }

    /**
     * Returns the id read from the intent, or null if the extra was absent or onCreate has not run
     * yet.
     */
    public String getPolicyStudioId(){
        return policyStudioId;
    }



    private void addModelListenner() {
        mPolicyDetailModel.addListener("policydetail_data_succeed", mEventListener);
        mPolicyDetailModel.addListener("policydetail_data_failed", mEventListener);
        mPolicyDetailModel.addListener("policydetail_recomment_succeed",mEventListener);
        mPolicyDetailModel.addListener("policydetail_recomment_failed",mEventListener);
        mPolicyDetailModel.addListener("policydetail_add_succeed",mEventListener);
        mPolicyDetailModel.addListener("policydetail_add_failed",mEventListener);
        mPolicyDetailModel.addListener("policydetail_comment_succeed",mEventListener);
        mPolicyDetailModel.addListener("policydetail_comment_failed",mEventListener);

    }


    /**
     * Names must match the mediator's events exactly, including the double underscore and the
     * upper-case play name.
     */
    private void addMediatorListenner() {
        mPolicyDetailMediator.addListener("policydetail__recomment",mEventListener);
        mPolicyDetailMediator.addListener("policydetail__add",mEventListener);
        mPolicyDetailMediator.addListener("POLICYDETAIL_PLAY",mEventListener);
        mPolicyDetailMediator.addListener("on_share",mEventListener);
    }



    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG,"onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPolicyDetailModel.removeListener("policydetail_comment_succeed",mEventListener);
        mPolicyDetailModel.removeListener("policydetail_comment_failed",mEventListener);
        mPolicyDetailModel.removeListener("policydetail_recomment_succeed",mEventListener);
        mPolicyDetailModel.removeListener("policydetail_recomment_failed",mEventListener);
        mPolicyDetailModel.removeListener("policydetail_add_succeed",mEventListener);
        mPolicyDetailModel.removeListener("policydetail_add_failed",mEventListener);


        mPolicyDetailMediator.removeListener("policydetail__recomment",mEventListener);
        mPolicyDetailMediator.removeListener("policydetail__add",mEventListener);
        mPolicyDetailModel.removeListener("policydetail_data_succeed",mEventListener);
        mPolicyDetailModel.removeListener("policydetail_data_failed",mEventListener);
        mPolicyDetailMediator.removeListener("POLICYDETAIL_PLAY",mEventListener);

        mPolicyDetailMediator.onDestroy();
        mPolicyDetailModel.onDestroy();
    }






    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG,"onEvent");

            if (type.equals("policydetail_data_succeed")){
                Log.v(TAG,"POLICYDETAIL_DATA_SUCCEED");
                PolicyBean.RowsBean data = (PolicyBean.RowsBean) event.getData();
                mPolicyDetailMediator.setData(data);

            }else if(type.equals("policydetail_data_failed")){
                Log.v(TAG,"POLICYDETAIL_DATA_FAILED");
                mPolicyDetailMediator.setNullData();

            }else if(type.equals("policydetail__recomment")){
                // The mediator sends a Bundle; getString returns null for a missing "sId" or
                // "recAction" key, and that null is passed on to the model.
                Bundle bundle = (Bundle) event.getData();
                String sId = bundle.getString("sId");
                String recAction = bundle.getString("recAction");
                mPolicyDetailModel.commitRecommentItem(DEFAULT_USER_ID,sId,recAction);

            }else if(type.equals("policydetail__add")){
                Bundle bundle = (Bundle) event.getData();
                String sId = bundle.getString("sId");
                String action = bundle.getString("action");
                mPolicyDetailModel.commitAddItem(DEFAULT_USER_ID,sId,action);

            }else if(type.equals("policydetail_recomment_succeed")){
                // On success the details are fetched again; on failure only a toast is shown and
                // nothing is reloaded.
                Toast.makeText(mCtx,"操作成功",Toast.LENGTH_SHORT).show();
                getData();

            }else if(type.equals("policydetail_recomment_failed")){
                Toast.makeText(mCtx,"操作失败",Toast.LENGTH_SHORT).show();


            }else if(type.equals("policydetail_add_succeed")){
                Toast.makeText(mCtx,"操作成功",Toast.LENGTH_SHORT).show();
                getData();

            }else if(type.equals("policydetail_add_failed")){
                Toast.makeText(mCtx,"操作失败",Toast.LENGTH_SHORT).show();

            }else if(type.equals("policydetail_comment_succeed")){
                List<CommentBean.RowsBean> rows = (List<CommentBean.RowsBean>) event.getData();
                mPolicyDetailMediator.setCommentListData(rows);

            }else if(type.equals("policydetail_comment_failed")){

            }else if(type.equals("POLICYDETAIL_PLAY")){
                // Play only records a view for this id; nothing else in this activity changes.
                mPolicyDetailModel.addView(policyStudioId);
            }else if(type.equals("on_share")) {
                // The link is MyConfig.SHARE_POLICY followed by "?id=" and the id, so id "42"
                // gives SHARE_POLICY + "?id=42".
                mPolicyDetailMediator.showDialog("我正在使用知问通在线咨询税务问题，你也来看看吧！", "知问通分享", MyConfig.SHARE_POLICY+"?id="+policyStudioId, MyConfig.ICON);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first given to both share helpers, whatever its request code, before the
        // switch checks for this screen's own code.
        SinnaAPI sinnaApi = SinnaAPI.getInstance(this);
        sinnaApi.callback(requestCode, resultCode, data);
        TencentAPI.handleResultData(data);
        switch (requestCode) {

            case POLICY_DETAIL_RESULT:
                Log.v(TAG,"onActivityResult   DETAIL_RESULT");
                // Reloads only the comments, not the details, when the activity started with
                // POLICY_DETAIL_RESULT returns.
                mPolicyDetailModel.getCommentData(policyStudioId);
                 break;
        }
    }
}
