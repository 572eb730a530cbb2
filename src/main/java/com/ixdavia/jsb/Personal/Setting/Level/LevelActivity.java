/*
 * Shows the level-upgrade screen by wiring a LevelModel, which fetches the level data over the
 * network, to a LevelMediator, which owns the views. A single listener routes events both ways.
 * The model's success or failure events update the mediator's panels, and the mediator's refresh
 * event makes the model fetch again. onDestroy removes every registration before both helpers drop
 * their context.
 */
package com.ixdavia.jsb.Personal.Setting.Level;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.ConsultBuildBean;
import com.ixdavia.jsb.utils.Log;

public class LevelActivity extends BaseActivity {
    public static final String TAG = "LevelActivity";
    private LevelMediator mLevelMediator;
    private LevelModel mLevelModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.activity_level, null);
        setContentView(root);
        mLevelMediator = new LevelMediator(this,root);
        mLevelModel = new LevelModel(this);
        mLevelModel.getLevel();
        addMediatorListenner();
        addModelListenner();
    }

    private void addMediatorListenner() {
        mLevelMediator.addListener(LevelMediator.LEVEL_MEDIATORL_LEVEL_FRESH,mEventListener);
    }

    private void addModelListenner() {
        mLevelModel.addListener(LevelModel.LEVEL_MODEL_LEVEL_SUCCEED,mEventListener);
        mLevelModel.addListener(LevelModel.LEVEL_MODEL_LEVEL_FAILED,mEventListener);
    }
    /**
     * Created as a field initializer, so it already exists when onCreate registers it. The same
     * instance serves all three event types, which lets onDestroy remove it by that one reference.
     */
    private EventListener mEventListener = new EventListener(){
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG,"onEvent");
            if (type.equals(LevelModel.LEVEL_MODEL_LEVEL_SUCCEED)){
                // The cast relies on the model attaching a ConsultBuildBean to every success
                // event.
                ConsultBuildBean consultBuildBean = (ConsultBuildBean) event.getData();
                mLevelMediator.setData(consultBuildBean);
            }else if (type.equals(LevelModel.LEVEL_MODEL_LEVEL_FAILED)){
                mLevelMediator.setNullData();
            }else if (type.equals(LevelMediator.LEVEL_MEDIATORL_LEVEL_FRESH)){
                // This is the retry path. The mediator has already switched to the progress panel,
                // and the new request's result comes back here as a success or failure event.
                mLevelModel.getLevel();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLevelModel.removeListener( LevelModel.LEVEL_MODEL_LEVEL_SUCCEED,mEventListener);
        mLevelModel.removeListener( LevelModel.LEVEL_MODEL_LEVEL_FAILED,mEventListener);
        mLevelMediator.removeListener(LevelMediator.LEVEL_MEDIATORL_LEVEL_FRESH,mEventListener);
        mLevelModel.onDestroy();
        mLevelMediator.onDestroy();
    }
}
