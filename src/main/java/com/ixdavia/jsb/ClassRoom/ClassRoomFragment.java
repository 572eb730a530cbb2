/*
 * Runs the class-room list screen by relaying events between a ClassRoomMediator, which owns the
 * views, and a ClassRoomModel, which fetches data. One listener handles both sides. Mediator
 * events for category taps, item picks, review, refresh and load-more update the filter and page
 * fields and call getData. Model events hand the list, or a category's choices, back to the
 * mediator. The fields TYPE_TOPIC, TYPE_BUSINESS, TYPE_TAX, CURRENT_PAGESIZE and PLAY_SHOWSTATE
 * carry the current query from one event to the next.
 */
package com.ixdavia.jsb.ClassRoom;

import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseFragment;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.ClassRoomBean;
import com.ixdavia.jsb.types.ClassRoomClassfiyBean;
import com.ixdavia.jsb.types.ClassRoomIndustryBean;
import com.ixdavia.jsb.types.ClassRoomTaxBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

/**
 * 小课堂类
 */
public class ClassRoomFragment extends BaseFragment {
    public static final String TAG = "ClassRoomFragment";
    private ClassRoomMediator mClassRoomMediator;
    private ClassRoomModel mClassRoomModel;
    /**
     * The three filter values start at 0. Picking an item in one category sets that value from the
     * event and zeroes the other two, so after any pick at most one of them is nonzero.
     */
    private int TYPE_BUSINESS;
    private int TYPE_TOPIC;
    private int TYPE_TAX;
    /**
     * Static, so the last chosen category outlives this fragment instance and is shared by all
     * instances; it is assigned on each item pick.
     */
    private static int TYPE_CURENT;
    /**
     * PAGESIZE and CURRENT_PAGESIZE are used as a page number. Refresh, review and each item pick
     * reset it to 1, and each load-more adds one, so three load-mores after a refresh request
     * pages 2, 3 and 4.
     */
    private final int PAGESIZE = 1;
    private int CURRENT_PAGESIZE = 1;
    private final int PLAY_NOTSHOW = 1;
    private final int PLAY_AREADYSHOW = 0;
    /**
     * Starts at 0, the value of PLAY_AREADYSHOW, which the review event also assigns; every
     * request sends it along.
     */
    private int PLAY_SHOWSTATE = 0;
    private final int TYPE_TOPIC_CONFIRM = 1;
    private final int TYPE_BUSINESS_CONFIRM = 2;
    private final int TYPE_TAX_CONFIRM = 3;
    private int DEFAULT_USER_ID;

    @Override
    public View initView() {

        View view = View.inflate(getActivity(), R.layout.fragment_class_room, null);
        mClassRoomMediator = new ClassRoomMediator(getActivity(), view);
        mClassRoomModel = new ClassRoomModel(getActivity());

        // The first request asks for page 1 with all three filters at their default of 0. It is
        // sent before the listeners are attached, so its result reaches this fragment only if the
        // model dispatches it after initView has returned.
        getData(PAGESIZE, TYPE_TOPIC, TYPE_BUSINESS, TYPE_TAX, PLAY_SHOWSTATE);
        addMediatorListenner();
        addModelListenner();
        return view;
    }


    /**
     * The parameters shadow the fields of the same names, so callers pass the field values
     * explicitly. The user id is read again from UserInfoUtils on every call, so each request uses
     * the id cached at that moment.
     */
    private void getData(int current_pagesize, int TYPE_TOPIC, int TYPE_BUSINESS, int TYPE_TAX, int PLAY_SHOWSTATE) {
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        mClassRoomModel.getList(DEFAULT_USER_ID, current_pagesize, TYPE_TOPIC, TYPE_BUSINESS, TYPE_TAX, PLAY_SHOWSTATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every event type added in addModelListenner and addMediatorListenner, then calls
        // the mediator's own onDestroy. A new event type must be added in one of those methods and
        // removed here.
        mClassRoomModel.removeListener("classroom_data_succeed", mEventListener);
        mClassRoomModel.removeListener("classroom_data_failed", mEventListener);
        mClassRoomMediator.removeListener("classroom_data_top", mEventListener);
        mClassRoomMediator.removeListener("classroom_data_business", mEventListener);
        mClassRoomMediator.removeListener("classroom_data_tax", mEventListener);
        mClassRoomModel.removeListener("classroom_top_classify_succeed", mEventListener);
        mClassRoomModel.removeListener("classroom_top_classify_failed", mEventListener);
        mClassRoomModel.removeListener("classroom_industry_classify_failed", mEventListener);
        mClassRoomModel.removeListener("classroom_industry_classify_succeed", mEventListener);
        mClassRoomModel.removeListener("classroom_tax_classify_succeed", mEventListener);
        mClassRoomModel.removeListener("classroom_tax_classify_failed", mEventListener);
        mClassRoomMediator.removeListener("classroom_data_check_top_item", mEventListener);
        mClassRoomMediator.removeListener("classroom_data_check_business_item", mEventListener);
        mClassRoomMediator.removeListener("classroom_data_check_tax_item", mEventListener);
        mClassRoomMediator.removeListener("classroom_data_back_watch", mEventListener);
        mClassRoomMediator.removeListener("classroom_mediator_refresh_data", mEventListener);
        mClassRoomMediator.removeListener("classroom_mediator_get_more_data", mEventListener);
        mClassRoomMediator.onDestroy();
    }

    /**
     * 监听model中数据的改变
     */
    private void addModelListenner() {
        mClassRoomModel.addListener("classroom_data_succeed", mEventListener);
        mClassRoomModel.addListener("classroom_data_failed", mEventListener);
        mClassRoomModel.addListener("classroom_top_classify_succeed", mEventListener);
        mClassRoomModel.addListener("classroom_top_classify_failed", mEventListener);
        mClassRoomModel.addListener("classroom_industry_classify_failed", mEventListener);
        mClassRoomModel.addListener("classroom_industry_classify_succeed", mEventListener);
        mClassRoomModel.addListener("classroom_tax_classify_succeed", mEventListener);
        mClassRoomModel.addListener("classroom_tax_classify_failed", mEventListener);
    }

    /**
     * 监听mediator的事件
     */
    private void addMediatorListenner() {
        mClassRoomMediator.addListener("classroom_data_top", mEventListener);
        mClassRoomMediator.addListener("classroom_data_business", mEventListener);
        mClassRoomMediator.addListener("classroom_data_tax", mEventListener);
        mClassRoomMediator.addListener("classroom_data_check_top_item", mEventListener);
        mClassRoomMediator.addListener("classroom_data_check_business_item", mEventListener);
        mClassRoomMediator.addListener("classroom_data_check_tax_item", mEventListener);
        mClassRoomMediator.addListener("classroom_data_back_watch", mEventListener);
        mClassRoomMediator.addListener("classroom_mediator_refresh_data", mEventListener);
        mClassRoomMediator.addListener("classroom_mediator_get_more_data", mEventListener);

    }

    /**
     * Model results and mediator requests share this handler. Event data is cast without checks,
     * so each model event must carry a list of the bean type its branch expects.
     */
    private EventListener mEventListener = new EventListener() {

        @Override
        public void onEvent(Event event) {
            String eventType = event.getType();
            Log.v(TAG, "onEvent");
            if (eventType.equals("classroom_data_succeed")) {
                List<ClassRoomBean.RowsBean> mList = (List<ClassRoomBean.RowsBean>) event.getData();
                mClassRoomMediator.setData(mList);
            } else if (eventType.equals("classroom_data_failed")) {
                // A failed list load shows the mediator's empty state. The failed category loads
                // further down do nothing, so no popup opens for them.
                mClassRoomMediator.setNullData();
            } else if (eventType.equals("classroom_data_top")) {//点击话题_获取话题数据
                // Tapping a category only fetches its choices; the popup opens later, when the
                // matching *_classify_succeed event arrives.
                mClassRoomModel.getTopicData();
            } else if (eventType.equals("classroom_data_business")) {//点击行业_获取行业数据
                mClassRoomModel.getIndustryData();
            } else if (eventType.equals("classroom_data_tax")) {//点击税种_获取税种数据
                mClassRoomModel.getTaxData();
            } else if (eventType.equals("classroom_top_classify_succeed")) {//获取话题数据成功
                List<ClassRoomClassfiyBean.RowsBean> mTopList = (List<ClassRoomClassfiyBean.RowsBean>) event.getData();
                mClassRoomMediator.showTopPopuwindow(mTopList);
            } else if (eventType.equals("classroom_top_classify_failed")) {//获取话题数据失败

            } else if (eventType.equals("classroom_industry_classify_succeed")) {//获取行业数据成功
                List<ClassRoomIndustryBean.RowsBean> mIndustryList = (List<ClassRoomIndustryBean.RowsBean>) event.getData();
                mClassRoomMediator.showIndustryPopuwindow(mIndustryList);
            } else if (eventType.equals("classroom_industry_classify_failed")) {//获取行业数据失败
            } else if (eventType.equals("classroom_tax_classify_succeed")) {//获取税种数据成功
                List<ClassRoomTaxBean.RowsBean> mTaxList = (List<ClassRoomTaxBean.RowsBean>) event.getData();
                mClassRoomMediator.showTaxPopuwindow(mTaxList);
            } else if (eventType.equals("classroom_tax_classify_failed")) {//获取税种数据失败
            } else if (eventType.equals("classroom_data_check_top_item")) {//话题数据筛选
                Log.v(TAG, "CLASSROOM_DATA_CHECK_TOP_ITEM");
                // The picked id arrives as a String, and Integer.parseInt throws
                // NumberFormatException on non-numeric text; nothing here catches it. Example:
                // picking "5" sets TYPE_TOPIC to 5, clears business and tax, resets the page to 1
                // and requests page 1 with topic 5.
                String position = (String) event.getData();
                TYPE_CURENT = TYPE_TOPIC_CONFIRM;
                CURRENT_PAGESIZE = PAGESIZE;//重置数据
                TYPE_TOPIC = Integer.parseInt(position);
                TYPE_BUSINESS = 0;
                TYPE_TAX = 0;
                getData(CURRENT_PAGESIZE, TYPE_TOPIC, TYPE_BUSINESS, TYPE_TAX, PLAY_SHOWSTATE);//获得数据
            } else if (eventType.equals("classroom_data_check_business_item")) {//行业数据筛选
                Log.v(TAG, "CLASSROOM_DATA_CHECK_BUSINESS_ITEM");
                String position2 = (String) event.getData();
                TYPE_CURENT = TYPE_BUSINESS_CONFIRM;
                CURRENT_PAGESIZE = PAGESIZE;//重置数据
                // Same pattern for business: the other two filters are cleared, so only this
                // category constrains the request.
                TYPE_BUSINESS = Integer.parseInt(position2);
                TYPE_TOPIC = 0;
                TYPE_TAX = 0;
                getData(CURRENT_PAGESIZE, TYPE_TOPIC, TYPE_BUSINESS, TYPE_TAX, PLAY_SHOWSTATE);//获得数据
            } else if (eventType.equals("classroom_data_check_tax_item")) {//税种数据筛选
                Log.v(TAG, "CLASSROOM_DATA_CHECK_TAX_ITEM");
                String position3 = (String) event.getData();
                TYPE_CURENT = TYPE_TAX_CONFIRM;
                CURRENT_PAGESIZE = PAGESIZE;
                TYPE_TAX = Integer.parseInt(position3);
                TYPE_TOPIC = 0;
                TYPE_BUSINESS = 0;
                getData(CURRENT_PAGESIZE, TYPE_TOPIC, TYPE_BUSINESS, TYPE_TAX, PLAY_SHOWSTATE);//获得数据
            } else if (eventType.equals("classroom_data_back_watch")) {
                Log.v(TAG, "回顾");
                // Review keeps the current filters, restarts at page 1 and sends PLAY_AREADYSHOW
                // as the play state.
                PLAY_SHOWSTATE = PLAY_AREADYSHOW;
                CURRENT_PAGESIZE = PAGESIZE;
                getData(CURRENT_PAGESIZE, TYPE_TOPIC, TYPE_BUSINESS, TYPE_TAX, PLAY_SHOWSTATE);//获得数据
            } else if (eventType.equals("classroom_mediator_refresh_data")) {
                Log.v(TAG, "刷新");
                // Refresh keeps the filters and play state and only resets the page.
                CURRENT_PAGESIZE = PAGESIZE;
                getData(CURRENT_PAGESIZE, TYPE_TOPIC, TYPE_BUSINESS, TYPE_TAX, PLAY_SHOWSTATE);//获得数据
            } else if (eventType.equals("classroom_mediator_get_more_data")) {
                Log.v(TAG, "分页加载");
                // Load-more advances the page before fetching; the model's result for that page
                // reaches mediator.setData through the classroom_data_succeed branch like any
                // other list.
                CURRENT_PAGESIZE++;
                getData(CURRENT_PAGESIZE, TYPE_TOPIC, TYPE_BUSINESS, TYPE_TAX, PLAY_SHOWSTATE);//获得数据
            }

        }
    };
}
