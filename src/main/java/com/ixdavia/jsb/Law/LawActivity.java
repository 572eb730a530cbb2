/*
 * Shows a paged list of regulations. The activity builds LawMediator for the views and LawModel
 * for network calls, then routes events between them through one shared listener. The model
 * reports LAW_DATA_SUCCEED or LAW_DATA_FAILED, and the activity passes the rows or the failure on
 * to the mediator. The mediator asks for a refresh or reports an opened item, and the activity
 * calls the model. The page number lives here: it starts at 1, a refresh resets it and getData
 * advances it.
 */
package com.ixdavia.jsb.Law;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.LawBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

public class LawActivity extends BaseActivity {
    private static final String TAG = "LawActivity";
    /**
     * Filled in onCreate from UserInfoUtils before the first request and sent with every list
     * request and read mark.
     */
    private static int DEFAULT_USER_ID;

    private LawMediator mLawMediator;
    private LawModel mLawModel;
    private int pagesize = 1;

    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event e) {
            String type = e.getType();
            Log.v(TAG,"onEvent");
            if (type.equals(LawModel.LAW_DATA_SUCCEED)) {
                // LawModel puts the parsed row list in the event data, so this cast matches what
                // it dispatches.
                List<LawBean.DataBean.RowsBean> rows = (List<LawBean.DataBean.RowsBean>) e.getData();
                mLawMediator.setData(rows);
            } else if (type.equals(LawModel.LAW_DATA_FAILED)) {
                mLawMediator.setNullData();
                Log.v(TAG,"setNullData");
            } else if (type.equals(LawMediator.LAWMEDIATOR_REFRESH_DATA)) {
                // A refresh restarts at page 1; the mediator merges the returned rows into what it
                // already shows.
                pagesize = 1;
                mLawModel.getData(pagesize, DEFAULT_USER_ID);
            } else if (type.equals(LawMediator.LAWMEDIATOR_NOTICE_PID)) {
                LawBean.DataBean.RowsBean itemdata= (LawBean.DataBean.RowsBean) e.getData();
                // Both ids are turned into strings; the model posts them to record that this user
                // opened this regulation.
                mLawModel.commitReadItem(DEFAULT_USER_ID+"", itemdata.getRegulationId()+"");

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_law, null);
        setContentView(view);
        mLawMediator = new LawMediator(LawActivity.this, view);
        mLawModel = new LawModel(LawActivity.this);
        DEFAULT_USER_ID= UserInfoUtils.getUserIdInt();
        mLawModel.getData(pagesize, DEFAULT_USER_ID);
        addMediatorListenner();
        addModelListenner();
    }

    /**
     * Called by the mediator when the list is scrolled to its footer; moves to the next page and
     * requests it.
     */
    public void getData() {
        pagesize++;
        mLawModel.getData(pagesize, DEFAULT_USER_ID);

    }

    private void addMediatorListenner() {
        mLawMediator.addListener(LawMediator.LAWMEDIATOR_REFRESH_DATA, mEventListener);
        mLawMediator.addListener(LawMediator.LAWMEDIATOR_NOTICE_PID, mEventListener);
    }

    private void addModelListenner() {
        mLawModel.addListener(LawModel.LAW_DATA_SUCCEED, mEventListener);
        mLawModel.addListener(LawModel.LAW_DATA_FAILED, mEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLawMediator.removeListener(LawMediator.LAWMEDIATOR_NOTICE_PID, mEventListener);
        mLawMediator.removeListener(LawMediator.LAWMEDIATOR_REFRESH_DATA, mEventListener);
        mLawModel.removeListener(LawModel.LAW_DATA_SUCCEED, mEventListener);
        mLawModel.removeListener(LawModel.LAW_DATA_FAILED, mEventListener);
        mLawMediator.onDestroy();
        mLawMediator = null;
        mLawModel.onDestroy();
        mLawModel = null;

    }
}
