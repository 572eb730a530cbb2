/*
 * Shows the official interpretation of one law item inside LawDetailActivity. initView reads the
 * item id from the host activity, builds the view mediator and the network model, and subscribes
 * one listener to both. initData, which depends on the fields initView sets, requests the content
 * and sends a read-count request. Model events either pass the result rows to the mediator or
 * switch it to its error state, and the mediator's refresh event runs initData again. onDestroy
 * detaches the listener from both dispatchers.
 */
package com.ixdavia.jsb.Law.Fragment.Official;

import android.content.Intent;
import android.view.View;

import com.ixdavia.jsb.Law.LawDetailActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.Share.SinnaAPI;
import com.ixdavia.jsb.Share.TencentAPI;
import com.ixdavia.jsb.base.BaseFragment;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.LawItemBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

/**
 * @description   官方解读
 */
public class OfficialFragment extends BaseFragment {
    public static final String TAG = "OfficialFragment";

    private OfficialMediator mOfficialMediator;
    private OfficialModel mOfficialModel;
    private int itemId;
    private static int DEFAULT_USER_ID;

    @Override
    public View initView() {
        // The cast assumes the host is LawDetailActivity; any other host throws ClassCastException
        // here.
        LawDetailActivity lawDetailActivity = (LawDetailActivity) getActivity();
        itemId = lawDetailActivity.getItemId();
        View rootView = View.inflate(getActivity(), R.layout.fragment_official, null);
        mOfficialMediator = new OfficialMediator(getActivity(), rootView);
        mOfficialModel = new OfficialModel(getActivity());
        Log.v(TAG, "initView ...getdata ... " + itemId);

        // Listeners are attached here, before initData sends any request, so the model's first
        // result reaches mEventListener.
        addMediatorListenner();
        addModelListenner();
        return rootView;
    }

    @Override
    public void initData() {
        // An itemId of -1 skips both requests, so the panels stay as the layout first shows them.
        if (itemId != -1) {
            Log.v(TAG, "initData  " + itemId);
            // The user id is read again on every call, so a retry sends the current id rather than
            // an earlier one.
            DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
            mOfficialModel.getData(itemId, DEFAULT_USER_ID);
            // This request is sent on every call to initData, including each retry, so each retry
            // reports another read.
            mOfficialModel.commitReadCount(itemId);
        }
    }

    private void addModelListenner() {
        mOfficialModel.addListener(OfficialModel.OFFICIAL_DATA_SUCCEED, mEventListener);
        mOfficialModel.addListener(OfficialModel.OFFICIAL_DATA_FAILED, mEventListener);
    }

    private void addMediatorListenner() {
        mOfficialMediator.addListener(OfficialMediator.OFFICIAL_DEDIATOR_REFRESH, mEventListener);
    }

    /**
     * One listener serves both dispatchers and chooses a branch by comparing the event type
     * string.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals(OfficialModel.OFFICIAL_DATA_SUCCEED)) {
                // Unchecked cast: the model attaches the parsed row list as the data of its
                // SUCCEED event.
                List<LawItemBean.DataBean.RowsBean> d1 = (List<LawItemBean.DataBean.RowsBean>) event.getData();
                mOfficialMediator.setdata(d1);
            } else if (type.equals(OfficialModel.OFFICIAL_DATA_FAILED)) {
                Log.v(TAG, "setNullData");
                mOfficialMediator.setNullData();

            } else if (type.equals(OfficialMediator.OFFICIAL_DEDIATOR_REFRESH)) {
                Log.v(TAG, "setNullData");
                // A retry from the mediator re-runs initData, which sends the content request and
                // the read-count request again.
                initData();
            }
        }
    };

    public void onDestroy() {
        super.onDestroy();
        // Detaching from all three event types stops the model and mediator from calling back into
        // a destroyed fragment.
        mOfficialModel.removeListener(OfficialModel.OFFICIAL_DATA_SUCCEED, mEventListener);
        mOfficialModel.removeListener(OfficialModel.OFFICIAL_DATA_FAILED, mEventListener);
        mOfficialMediator.removeListener(OfficialMediator.OFFICIAL_DEDIATOR_REFRESH, mEventListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to both share helpers' result handlers.
        SinnaAPI sinaSdk = SinnaAPI.getInstance(getActivity());
        sinaSdk.callback(requestCode, resultCode, data);
        TencentAPI.handleResultData(data);
    }
}
