/*
 * Shows a consult room's company data and lets the user join or exit it. onCreate reads an int
 * type and a professionId from the Intent. getData then either asks the model for company data,
 * with flag 0 for type 3 and 1 for type 4, or tells the mediator to show its empty state. Model
 * success hands the CompanyBean to the mediator, and failure shows the empty state. Mediator
 * events either refresh through getData or pass a Bundle's type and info strings to the model's
 * joinOrExit.
 */
package com.ixdavia.jsb.Consult.ConsultRoom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.CompanyBean;
import com.ixdavia.jsb.utils.Log;

public class ConsultRoomActivity extends BaseActivity {
    
    public static final String TAG = "ConsultRoomActivity";

    /**
     * Static, so it holds the user id from the latest onCreate; it is sent with every request.
     */
    private static int DEFAULT_USER_ID;

    private int type;

    private String professionId;

    private ConsultRoomMediator mConsultRoomMediator;

    private ConsultRoomModel mConsultRoomModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(this, R.layout.activity_consult_room, null);
        setContentView(v);
        mConsultRoomMediator = new ConsultRoomMediator(this, v);
        mConsultRoomModel = new ConsultRoomModel(this);
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent, which falls into the empty-state branch of
        // getData.
        type = intent.getIntExtra("type", -1);
        professionId = intent.getStringExtra("professionId");
        Log.v(TAG, "type:" + type);
        // The request starts before addModelListenner runs, so its result reaches mEventListener
        // only if it is dispatched after that registration.
        getData();
        addMediatorListenner();
        addModelListenner();
    }

    private void getData() {
        // For example, type 3 requests with flag 0 and type 4 with flag 1, while a missing extra
        // (-1) calls setNullData without any request.
        if(type == 3) {
            mConsultRoomModel.getConmanyData(DEFAULT_USER_ID, professionId, 0);
        } else if(type == 4) {
            mConsultRoomModel.getConmanyData(DEFAULT_USER_ID, professionId, 1);
        } else {
            mConsultRoomMediator.setNullData();
        }
    }

    /**
     * Exposes the same type value that getData branches on.
     */
    public int getType() {
        return type;
    }

    private void addMediatorListenner() {
        // Event types are literal strings here and must match exactly the ones the mediator and
        // model dispatch.
        mConsultRoomMediator.addListener("consult_room_mediator_join_company", mEventListener);
        mConsultRoomMediator.addListener("consult_room_mediator_fresh_data", mEventListener);
    }

    private void addModelListenner() {
        mConsultRoomModel.addListener("consult_model_data_succeed", mEventListener);
        mConsultRoomModel.addListener("consult_model_data_failed", mEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same four bindings added in onCreate.
        mConsultRoomModel.removeListener("consult_model_data_succeed", mEventListener);
        mConsultRoomModel.removeListener("consult_model_data_failed", mEventListener);
        mConsultRoomMediator.removeListener("consult_room_mediator_join_company", mEventListener);
        mConsultRoomMediator.removeListener("consult_room_mediator_fresh_data", mEventListener);
    }

    /**
     * One listener handles both model results and both mediator actions, branching on the event
     * type.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if(type.equals("consult_model_data_succeed")) {
                CompanyBean companyBean = (CompanyBean) event.getData();
                mConsultRoomMediator.setData(companyBean);
            } else if(type.equals("consult_model_data_failed")) {
                mConsultRoomMediator.setNullData();
            } else if(type.equals("consult_room_mediator_join_company")) {
                // The join event's data must be a Bundle with type and info keys; type1 keeps the
                // Bundle's type apart from the event type held in the local type.
                Bundle bundle = (Bundle) event.getData();
                String type1 = bundle.getString("type");
                String info = bundle.getString("info");
                mConsultRoomModel.joinOrExit(professionId, DEFAULT_USER_ID, type1, info);
            } else if(type.equals("consult_room_mediator_fresh_data")) {
                // A refresh repeats the onCreate request with the stored type and professionId.
                getData();
            }
        }
    };
}
