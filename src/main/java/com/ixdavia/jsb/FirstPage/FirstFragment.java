/*
 * Drives the home page: initView builds FirstMediator for the views and FirstModel for the
 * network, starts the ad, news and class-room requests, then subscribes one listener to the
 * model's result events and to the mediator's refresh event. That listener routes each success
 * event's row list to the matching mediator setter, clears the class-room section when its request
 * fails and re-runs all requests on refresh. onDestroy removes every subscription made in initView
 * and then destroys the mediator.
 */
package com.ixdavia.jsb.FirstPage;

import android.content.Intent;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseFragment;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.FirstAdBean;
import com.ixdavia.jsb.types.OneMinuteNewsBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

/**
 * Description：首页<br>
 */
public class FirstFragment extends BaseFragment {
    public static final String TAG = "FirstFragment";
    private FirstMediator mFirstMediator;
    private FirstModel mFirstModel;
    /**
     * Static, so it is shared by all instances of this fragment; getData overwrites it with the
     * current user id before each round of requests.
     */
    private static int DEFAULT_USER_ID ;
    /**
     * Never changes here, so getList always asks for the first page.
     */
    private int pagesize = 1;

    @Override
    public View initView() {
        View mContentView = View.inflate(getActivity(), R.layout.fragment_first, null);

        mFirstMediator = new FirstMediator(getActivity(), mContentView,this);
        // 生成model
        mFirstModel = new FirstModel(getActivity());
        // The requests start before the listeners are added, so a result only reaches this
        // fragment if it is dispatched after initView returns.
        getData(pagesize);
        addMediatorListenner();
        addModelListenner();



        return mContentView;
    }

    /**
     * Reads the user id afresh on each call, then fires all three requests; getList gets page
     * pagesize and 0 for its new flag.
     */
    private void getData(int pagesize) {
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        Log.v(TAG, "DEFAULT_USER_ID = " + DEFAULT_USER_ID);
        Log.v(TAG, "MyConfig.LAW_DATA_FAILED = " + UserInfoUtils.getUserIdInt() );
        Log.v(TAG, "UserInfoUtils.getUserId() = " + UserInfoUtils.getUserId());
        mFirstModel.getAdNews();
        mFirstModel.getNews();
        mFirstModel.getList(DEFAULT_USER_ID, pagesize, 0);
    }

    private void addMediatorListenner() {
        mFirstMediator.addListener("first_mediator_refresh_data", mEventListener);
    }

    private void addModelListenner() {
        mFirstModel.addListener(FirstModel.FIRST_AD_PICTURE_DATA_SUCCEED, mEventListener);
        mFirstModel.addListener(FirstModel.FIRST_AD_PICTURE_DATA_FAILED, mEventListener);
        mFirstModel.addListener(FirstModel.FIRST_AD_CLASS_ROOM_DATA_SUCCEED, mEventListener);
        mFirstModel.addListener(FirstModel.FIRST_AD_CLASS_ROOM_DATA_FAILED, mEventListener);
        mFirstModel.addListener(FirstModel.FIRST_ONE_NEWS_NAME_SUCCEED, mEventListener);
        mFirstModel.addListener(FirstModel.FIRST_ONE_NEWS_NAME_FAILED, mEventListener);
    }

    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String eventType = event.getType();
            Log.v(TAG, "onEvent");
            if (eventType.equals(FirstModel.FIRST_AD_PICTURE_DATA_SUCCEED)) {
                // FirstModel sets the row list as the event data on success, so these unchecked
                // casts match what it dispatches.
                List<FirstAdBean.RowsBean> rowsBeanList = (List<FirstAdBean.RowsBean>) event.getData();
                mFirstMediator.setAdPictureData(rowsBeanList);
            }else  if (eventType.equals(FirstModel.FIRST_AD_PICTURE_DATA_FAILED)) {

            } else if (eventType.equals(FirstModel.FIRST_AD_CLASS_ROOM_DATA_SUCCEED)) {
                List<ClassRoomBean.RowsBean> rowsBeanList = (List<ClassRoomBean.RowsBean>) event.getData();
                mFirstMediator.setClassRoomData(rowsBeanList);
            } else if (eventType.equals(FirstModel.FIRST_AD_CLASS_ROOM_DATA_FAILED)) {
                // Only the class-room failure changes the view; the ad and news failure branches
                // do nothing.
                mFirstMediator.setClassRoomNullData();
            } else if(eventType.equals("first_mediator_refresh_data")){
                // A refresh from the mediator repeats the full load with the same page.
                getData(pagesize);
            }else if (eventType.equals(FirstModel.FIRST_ONE_NEWS_NAME_SUCCEED)) {
                List<OneMinuteNewsBean.RowsBean> newsBeanList = (List<OneMinuteNewsBean.RowsBean>)event.getData();
                mFirstMediator.setNewsName(newsBeanList);
            }else if(eventType.equals(FirstModel.FIRST_ONE_NEWS_NAME_FAILED)){

            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each removeListener mirrors an addListener from initView; a new event type must be added
        // to both lists.
        mFirstModel.removeListener(FirstModel.FIRST_AD_PICTURE_DATA_SUCCEED, mEventListener);
        mFirstModel.removeListener(FirstModel.FIRST_AD_PICTURE_DATA_FAILED, mEventListener);
        mFirstModel.removeListener(FirstModel.FIRST_AD_CLASS_ROOM_DATA_SUCCEED, mEventListener);
        mFirstModel.removeListener(FirstModel.FIRST_AD_CLASS_ROOM_DATA_FAILED, mEventListener);
        mFirstMediator.removeListener("first_mediator_refresh_data", mEventListener);
        mFirstModel.removeListener(FirstModel.FIRST_ONE_NEWS_NAME_SUCCEED, mEventListener);
        mFirstModel.removeListener(FirstModel.FIRST_ONE_NEWS_NAME_FAILED, mEventListener);
        mFirstMediator.destroy();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(TAG, "FirstFragment  onActivityResult ");
    }


}
