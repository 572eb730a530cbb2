/*
 * Runs the consult-build screen by connecting a view-side mediator and a network model through one
 * event listener. onCreate inflates the layout, hands it to ConsultBuildMediator, creates
 * ConsultBuildModel, and starts the first level fetch. Model results are routed to the mediator to
 * update the view. User actions raised by the mediator are routed back to the model as new
 * requests. onDestroy removes every listener before both objects are torn down.
 */
package com.ixdavia.jsb.Consult.ConsultBuild;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.ConsultBuildBean;
import com.ixdavia.jsb.utils.Log;

public class ConsultBuildActivity extends BaseActivity {

    public static final String TAG = "ConsultBuildActivity";

    /**
     * Both fields are set in onCreate and cleared in onDestroy; mEventListener dereferences them,
     * so events are only handled between those two calls.
     */
    private ConsultBuildMediator mConsultBuildMediator;
    private ConsultBuildModel mConsultBuildModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View mainView = View.inflate(this, R.layout.activity_consult_build, null);

        mConsultBuildMediator = new ConsultBuildMediator(this, mainView);

        mConsultBuildModel = new ConsultBuildModel(this);

        // Starts the first level-settings fetch; its outcome comes back later as a DATA_SUCCEED or
        // DATA_FAILED event handled by mEventListener.
        mConsultBuildModel.getLevel();
        setContentView(mainView);

        addMediatorListenner();
        addModelListenner();

    }
    /**
     * Subscribes to the two actions the mediator raises: a refresh request and a confirm event
     * that carries the chosen level id.
     */
    private void addMediatorListenner(){
        mConsultBuildMediator.addListener("consult_build_mediator_data_fresh",mEventListener);
        mConsultBuildMediator.addListener("consult_build_mediator_ok_open",mEventListener);
    }

    private void addModelListenner(){
        mConsultBuildModel.addListener(ConsultBuildModel.CONSULT_BUILD_MODEL_DATA_SUCCEED,mEventListener);
        mConsultBuildModel.addListener(ConsultBuildModel.CONSULT_BUILD_MODEL_DATA_FAILED,mEventListener);
        mConsultBuildModel.addListener(ConsultBuildModel.CONSULT_BUILD_MODEL_CONSULT_SUCCEED,mEventListener);
        mConsultBuildModel.addListener(ConsultBuildModel.CONSULT_BUILD_MODEL_CONSULT_FAILED,mEventListener);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every listener added in onCreate is removed before the model and mediator are destroyed
        // and nulled, so mEventListener is never called once the fields are null.
        mConsultBuildModel.removeListener(ConsultBuildModel.CONSULT_BUILD_MODEL_DATA_SUCCEED,mEventListener);
        mConsultBuildModel.removeListener(ConsultBuildModel.CONSULT_BUILD_MODEL_DATA_FAILED, mEventListener);

        mConsultBuildMediator.removeListener("consult_build_mediator_data_fresh",mEventListener);

        mConsultBuildModel.removeListener(ConsultBuildModel.CONSULT_BUILD_MODEL_CONSULT_SUCCEED,mEventListener);
        mConsultBuildModel.removeListener(ConsultBuildModel.CONSULT_BUILD_MODEL_CONSULT_FAILED, mEventListener);

        mConsultBuildMediator.removeListener("consult_build_mediator_ok_open",mEventListener);
        mConsultBuildModel.onDestroy();
        mConsultBuildModel = null;
        mConsultBuildMediator.onDestroy();
        mConsultBuildMediator = null;
    }

    /**
     * Single router for all six event types, told apart by their type string. A refresh simply
     * re-runs getLevel, so a failed load can be retried from the view. A consult result only tells
     * the mediator whether to proceed (goConsult) or stay (goon).
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals(ConsultBuildModel.CONSULT_BUILD_MODEL_DATA_SUCCEED)) {
                ConsultBuildBean mList = (ConsultBuildBean) event.getData();
                mConsultBuildMediator.setData(mList);
            } else if (type.equals(ConsultBuildModel.CONSULT_BUILD_MODEL_DATA_FAILED)) {
                mConsultBuildMediator.setNullData();
            } else if (type.equals("consult_build_mediator_data_fresh")){
                mConsultBuildModel.getLevel();
            }else if(type.equals(ConsultBuildModel.CONSULT_BUILD_MODEL_CONSULT_SUCCEED)){
                mConsultBuildMediator.goConsult();
            }else if(type.equals(ConsultBuildModel.CONSULT_BUILD_MODEL_CONSULT_FAILED)){
                mConsultBuildMediator.goon();
            }else if(type.equals("consult_build_mediator_ok_open")){
                // The confirm event must carry a boxed Integer; unboxing a null or non-Integer
                // payload throws here.
                int levelid = (int) event.getData();
                mConsultBuildModel.openConsult(levelid);
            }
        }
    };
}
