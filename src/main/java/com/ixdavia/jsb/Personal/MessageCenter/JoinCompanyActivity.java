/*
 * Lists join-company messages for the current user and lets the user agree to or refuse each one.
 * onCreate builds the mediator and the model on one inflated view and requests the list by user
 * id. It also wires a single listener. Model data events go to the mediator's setData or
 * setNullData. The mediator's agree or refuse events carry a message id, which is forwarded to
 * agreeOrRefuse with 1 or 0. Its refresh event re-requests the list. onDestroy removes every
 * listener that onCreate added.
 */
package com.ixdavia.jsb.Personal.MessageCenter;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.MessageCenterBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

public class JoinCompanyActivity extends BaseActivity{
    public static final String TAG = "JoinCompanyActivity";
    private JoinCompanyMediator mJoinCompanyMediator;
    private JoinCompanyModel mJoinCompanyModel;
    /**
     * Static, so it is shared by all instances and set from UserInfoUtils on each onCreate. Every
     * list and agree/refuse request uses it.
     */
    private static int DEFAULT_USER_ID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated without a parent, so the mediator can look up its children before
        // setContentView attaches it.
        View mView=View.inflate(this,R.layout.activity_join_company,null);
        mJoinCompanyMediator=new JoinCompanyMediator(this,mView);
        mJoinCompanyModel=new JoinCompanyModel(this);
        DEFAULT_USER_ID=UserInfoUtils.getUserIdInt();
        mJoinCompanyModel.getDataList(DEFAULT_USER_ID);
        setContentView(mView);
        addMediatorListenner();
        addModelListenner();

    }
    private EventListener mEventListener=new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            // These literals must equal the event names the model dispatches and the names in
            // addModelListenner.
            if(type.equals("join_company_model_data_succeed")){
                List<MessageCenterBean.RowsBean> data=(List<MessageCenterBean.RowsBean>)event.getData();
                mJoinCompanyMediator.setData(data);
            }else if (type.equals("join_company_model_data_failed")){
                mJoinCompanyMediator.setNullData();
            }else if(type.equals(JoinCompanyMediator.JOIN_COMPANY_MEDIATOR_REFUSE)){
                //拒绝
                int MsgGid=(Integer)event.getData();
                // The third argument is 0 for refuse and 1 for agree.
                mJoinCompanyModel.agreeOrRefuse(DEFAULT_USER_ID,MsgGid,0);
            }else if (type.equals(JoinCompanyMediator.JOIN_COMPANY_MEDIATOR_AGREE)){
                //同意
                int MsgGid=(Integer)event.getData();
                mJoinCompanyModel.agreeOrRefuse(DEFAULT_USER_ID,MsgGid,1);
            }else if(type.equals(JoinCompanyMediator.JOIN_COMPANY_MEDIATOR_FRESH_DATA)){
                // Dispatched by the mediator's retry button after it has shown the progress panel.
                mJoinCompanyModel.getDataList(DEFAULT_USER_ID);
            }
        }
    };

    private void addMediatorListenner() {
        mJoinCompanyMediator.addListener(JoinCompanyMediator.JOIN_COMPANY_MEDIATOR_AGREE,mEventListener);
        mJoinCompanyMediator.addListener(JoinCompanyMediator.JOIN_COMPANY_MEDIATOR_REFUSE,mEventListener);
        mJoinCompanyMediator.addListener(JoinCompanyMediator.JOIN_COMPANY_MEDIATOR_FRESH_DATA,mEventListener);
    }
    private void addModelListenner() {
        mJoinCompanyModel.addListener("join_company_model_data_succeed",mEventListener);
        mJoinCompanyModel.addListener("join_company_model_data_failed",mEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each removal mirrors an addListener call with the same name and listener instance.
        mJoinCompanyModel.removeListener("join_company_model_data_succeed",mEventListener);
        mJoinCompanyModel.removeListener("join_company_model_data_failed",mEventListener);
        mJoinCompanyMediator.removeListener(JoinCompanyMediator.JOIN_COMPANY_MEDIATOR_AGREE,mEventListener);
        mJoinCompanyMediator.removeListener(JoinCompanyMediator.JOIN_COMPANY_MEDIATOR_REFUSE,mEventListener);
        mJoinCompanyMediator.removeListener(JoinCompanyMediator.JOIN_COMPANY_MEDIATOR_FRESH_DATA,mEventListener);

    }
}
