/*
 * Shows a profession's consultation screen: an inflated layout driven by a mediator, with data
 * loaded by a model, the two linked only by named string events. On create it reads the type and
 * profession id from the launching intent, starts the requests that type needs, then registers one
 * shared listener on both objects. Model success events push data into the mediator, while
 * mediator events (follow, unfollow, refresh) call back into the model. The onDestroy method
 * removes every registration made at startup.
 */
package com.ixdavia.jsb.Consult.ConsultPeople;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.ConsultItemBean;
import com.ixdavia.jsb.types.ConsultItemConsultBean;
import com.ixdavia.jsb.types.ConsultItemLawBean;
import com.ixdavia.jsb.types.ConsultPeopleBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

public class ConsultPeopleActivity extends BaseActivity {
    public static final String TAG = "ConsultPeopleActivity";
    private ConsultPeopleMediator mConsultPeopleMediator;
    private ConsultPeopleModel mConsultPeopleModel;
    private String professionId;
    private int CONSULT_TYPE;
    /**
     * Static, so it is shared by every instance of this activity and overwritten with the current
     * user id by each onCreate.
     */
    private static int DEFAULT_USER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same inflated root view is set as content and handed to the mediator, so both refer
        // to one view tree.
        View rootView = View.inflate(this,R.layout.activity_consult_people,null);
        setContentView(rootView);
        mConsultPeopleMediator = new ConsultPeopleMediator(this,rootView);
        mConsultPeopleModel = new ConsultPeopleModel(this);

        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();


        Intent mIntent = getIntent();
        // The "type" extra must be a decimal string such as "1" or "2", because it is parsed with
        // Integer.parseInt before any request is made.
        mType = Integer.parseInt(mIntent.getStringExtra("type"));
        professionId = mIntent.getStringExtra("professionId");
        // Analysis data is requested for every type, separately from getData, so a refresh event
        // does not request it again.
        mConsultPeopleModel.getAnalysisData(professionId);

        Log.v(TAG, "type:" + mType);
        getData();

        // Both listener registrations happen after the first requests have been started in
        // getData.
        addMediatorListenner();
        addModelListenner();
    }
    /**
     * Type 1 asks only for the normal data; type 2 starts three independent requests (item,
     * classroom, consult) whose results arrive as separate events; any other type requests nothing
     * here.
     */
    private void getData(){
        if (mType == 1) {
            mConsultPeopleModel.getNormalData(professionId);
        } else if (mType == 2) {
            mConsultPeopleModel.getItemData(professionId, DEFAULT_USER_ID);
            mConsultPeopleModel.getClassRoomData(DEFAULT_USER_ID,professionId);
            mConsultPeopleModel.getConsultData(professionId);
        }
    }



    /**
     * Returns the profession id taken from the intent, which is null if the extra was absent.
     */
    public String getProfessionId() {
        return professionId;
    }

    private int mType;


    /**
     * The event names registered here must match exactly the strings tested in mEventListener and
     * removed in onDestroy.
     */
    private void addMediatorListenner() {
        mConsultPeopleMediator.addListener("consult_people_mediator_cancle_concern", mEventListener);
        mConsultPeopleMediator.addListener("consult_people_mediator_concern", mEventListener);
        mConsultPeopleMediator.addListener("consult_people_mediator_fresh_data", mEventListener);
    }


    /**
     * Fourteen model events are registered, a success and a failure for each of the seven
     * requests.
     */
    private void addModelListenner() {
        mConsultPeopleModel.addListener("consult_people_model_index_succeed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_index_failed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_consult_succeed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_consult_failed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_analysisdata_succeed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_analysisdata_failed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_classroom_succeed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_classroom_failed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_concern_succeed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_concern_failed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_del_concern_succeed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_del_concern_failed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_normal_succeed", mEventListener);
        mConsultPeopleModel.addListener("consult_people_model_normal_failed", mEventListener);

    }


    /**
     * One listener serves both sources and dispatches by comparing the event type string, so its
     * branch order has no effect as long as names are distinct.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // Event types with no matching branch, such as the concern failures, fall through and
            // change nothing.
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals("consult_people_model_index_succeed")) {
                ConsultItemBean consultItemBean = (ConsultItemBean) event.getData();
                mConsultPeopleMediator.setData(consultItemBean);

            } else if (type.equals("consult_people_model_index_failed")) {
                // An index failure and a normal-data failure both clear the screen through
                // setNullData, while the other failures keep what is shown.
                mConsultPeopleMediator.setNullData();
            } else if (type.equals("consult_people_model_normal_succeed")) {
                ConsultPeopleBean consultItemBean = (ConsultPeopleBean) event.getData();
                mConsultPeopleMediator.setNormalData(consultItemBean);

            } else if (type.equals("consult_people_model_normal_failed")) {
                mConsultPeopleMediator.setNullData();
            } else if (type.equals("consult_people_model_consult_succeed")) {
                // The payload is cast without a check, so the model must send a list of this row
                // type for this event.
                List<ConsultItemConsultBean.DataBean.RowsBean> rows = (List<ConsultItemConsultBean.DataBean.RowsBean>) event.getData();
                mConsultPeopleMediator.setConsultData(rows);

            } else if (type.equals("consult_people_model_consult_failed")) {
                // failure is ignored, existing content stays
            } else if (type.equals("consult_people_model_analysisdata_succeed")) {
                List<ConsultItemLawBean.DataBean.RowsBean> rows = (List<ConsultItemLawBean.DataBean.RowsBean>) event.getData();
                mConsultPeopleMediator.setAnaLysisData(rows);
            } else if (type.equals("consult_people_model_analysisdata_failed")) {
                // failure is ignored, existing content stays
            } else if (type.equals("consult_people_model_classroom_succeed")) {//教室
                List<ClassRoomBean.RowsBean> rows = (List<ClassRoomBean.RowsBean>) event.getData();
                mConsultPeopleMediator.setClassRoomData(rows);
            } else if (type.equals("consult_people_model_classroom_failed")) {
                // failure is ignored, existing content stays
            } else if (type.equals("consult_people_mediator_cancle_concern")) {
                // The mediator sends the consultant id as a boxed Integer, which is unboxed here;
                // a null payload would throw.
                int counltId = (int) event.getData();
                mConsultPeopleModel.delconcern(DEFAULT_USER_ID,counltId);
            } else if (type.equals("consult_people_mediator_concern")) {
                int counltId = (int) event.getData();
                mConsultPeopleModel.concern(DEFAULT_USER_ID,counltId);
            } else if(type.equals("consult_people_mediator_fresh_data")){
                // Refresh reruns only getData, using the type and profession id saved at creation.
                getData();
            }else if(type.equals("consult_people_model_concern_succeed")){
                // When following succeeds, the mediator's delConcern is called, and a successful
                // unfollow calls concern, so each success switches the mediator to the opposite
                // action.
                mConsultPeopleMediator.delConcern();
            }else if(type.equals("consult_people_model_del_concern_succeed")){
                mConsultPeopleMediator.concern();
            }
        }
    };


    /**
     * All seventeen registrations made at startup are removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mConsultPeopleModel.removeListener("consult_people_model_consult_succeed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_consult_failed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_index_succeed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_index_failed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_analysisdata_succeed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_analysisdata_failed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_classroom_succeed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_classroom_failed", mEventListener);
        mConsultPeopleMediator.removeListener("consult_people_mediator_cancle_concern", mEventListener);
        mConsultPeopleMediator.removeListener("consult_people_mediator_concern", mEventListener);
        mConsultPeopleMediator.removeListener("consult_people_mediator_fresh_data", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_concern_succeed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_concern_failed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_del_concern_succeed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_del_concern_failed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_normal_succeed", mEventListener);
        mConsultPeopleModel.removeListener("consult_people_model_normal_failed", mEventListener);
    }

}
