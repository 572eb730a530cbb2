/*
 * Runs the playback-history screen and connects a view mediator to a network model through events.
 * The model reports either loaded rows or a failure, and the activity passes that on to the
 * mediator for display. The mediator reports pull-to-refresh, retry and scroll-to-end, and the
 * activity turns each into a page request. One listener handles all four event types by comparing
 * type strings. The page number and the user id are fields shared by every request.
 */
package com.ixdavia.jsb.Personal.History;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.HistoryBean;

import java.util.List;

public class HistoryActivity extends BaseActivity {

    public static final java.lang.String TAG = "HistoryActivity";

    private HistoryMediator mHistoryMediator;
    private HistoryModel mHistoryModel;
    /**
     * Page number sent to getData as currentPage: it starts at 1, is reset to 1 on refresh and
     * goes up by one for each load-more request.
     */
    private int PAGE_SIZE = 1;
    private static int DEFAULT_USER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_history, null);
        setContentView(view);
        mHistoryMediator = new HistoryMediator(this, view);
        mHistoryModel = new HistoryModel(this);
        // The user id is read once per creation and reused for every later page request made from
        // the listener.
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        mHistoryModel.getData(DEFAULT_USER_ID, PAGE_SIZE);
        addMediatorListenner();
        addModelListenner();
    }

    private void addModelListenner() {
        mHistoryModel.addListener(HistoryModel.HISTORY_MODEL_MODEL_SUCESSES, mModelEventListener);
        mHistoryModel.addListener(HistoryModel.HISTORY_MODEL_MODEL_FAILED, mModelEventListener);
    }

    private void addMediatorListenner() {
        mHistoryMediator.addListener(HistoryMediator.HISTORY_MEDIATOR_DATA_FRESH, mModelEventListener);
        mHistoryMediator.addListener(HistoryMediator.HISTORY_MEDIATOR_GET_MORE_DATA, mModelEventListener);
    }

    private EventListener mModelEventListener = new EventListener() {
        @Override
        public void onEvent(Event ev) {
            String type = ev.getType();
            if (type.equals(HistoryModel.HISTORY_MODEL_MODEL_SUCESSES)) {
                // The success event carries the row list that the model set as its data, hence the
                // unchecked cast.
                List<HistoryBean.RowsBean> rows = (List<HistoryBean.RowsBean>) ev.getData();
                mHistoryMediator.setData(rows);
            } else if (type.equals(HistoryModel.HISTORY_MODEL_MODEL_FAILED)) {
                mHistoryMediator.setNullData();
            } else if (type.equals(HistoryMediator.HISTORY_MEDIATOR_DATA_FRESH)) {
                PAGE_SIZE = 1;
                mHistoryModel.getData(DEFAULT_USER_ID, PAGE_SIZE);
            } else if (type.equals(HistoryMediator.HISTORY_MEDIATOR_GET_MORE_DATA)) {
                // Example: after the first page, two load-more events request page 2 and then page
                // 3.
                PAGE_SIZE++;
                mHistoryModel.getData(DEFAULT_USER_ID, PAGE_SIZE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener added in onCreate is removed here, from the same dispatcher and event
        // type, before the mediator releases its row list.
        mHistoryModel.removeListener(HistoryModel.HISTORY_MODEL_MODEL_SUCESSES, mModelEventListener);
        mHistoryModel.removeListener(HistoryModel.HISTORY_MODEL_MODEL_FAILED, mModelEventListener);
        mHistoryMediator.removeListener(HistoryMediator.HISTORY_MEDIATOR_DATA_FRESH, mModelEventListener);
        mHistoryMediator.removeListener(HistoryMediator.HISTORY_MEDIATOR_GET_MORE_DATA, mModelEventListener);
        mHistoryMediator.onDestroy();
    }
}
