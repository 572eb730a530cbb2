/*
 * Shows a paged list of notices that the server filters by province and city and sorts in one of
 * three orders. The starting region comes from saved location values and the user id from stored
 * user info. One listener takes both the mediator's UI events (sort choice, opening and picking a
 * location, refresh, load more) and the model's result events. Each UI event becomes a new
 * getIndexData request built from the current page, region and order, and each result updates the
 * list. Listeners are added after the first request in onCreate and removed in onDestroy.
 */
package com.ixdavia.jsb.Notice;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.NoticeBean;
import com.ixdavia.jsb.types.NoticeLocationBean;
import com.ixdavia.jsb.utils.LocationUtils;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

public class NoticeActivity extends BaseActivity {
    private static final String TAG = "NoticeActivity";
    private NoticeMediator mNoticeMediator;
    /**
     * Filled in onCreate; until then these hold 0, the int default.
     */
    public int USERID;
    public int CITYID;
    public int PROVINCEID;
    /**
     * Sends the list and location requests and posts their success or failure as events to
     * mEventListener.
     */
    private NoticeModel mNoticeModel;
    //排序：最新最热
    private final String ORDER_BIDTIME = "bidTime";
    //排序：截止时间
    private final String ORDER_EXPIREDTIME = "expiredTime";
    //排序：悬赏金额
    private final String ORDER_BIDPRICE = "bidPrice";
    //当前排序
    private String ORDER_CURRENT = ORDER_BIDTIME;
    //第一次加载的page
    private final int PAGE_DEFAULT = 1;
    //当前page
    private int CURRENT_PAGE = PAGE_DEFAULT;

    //当前排序的省和市的id
    private int CITYID_CURRENT = CITYID;
    /**
     * Field initializers run before onCreate, while CITYID and PROVINCEID are still 0, so both
     * current ids start at 0 and onCreate copies the loaded ids in.
     */
    private int PROVINCEID_CURRENT = PROVINCEID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_notice, null);
        mNoticeMediator = new NoticeMediator(this, view);
        mNoticeModel = new NoticeModel(this);
        USERID = UserInfoUtils.getUserIdInt();
        // 0 is passed as the default for a missing key, and would then be sent as the region id.
        CITYID = LocationUtils.getInt(this, "locationcityid", 0);
        PROVINCEID = LocationUtils.getInt(this, "keyprovinceid", 0);
        // The current region starts as the saved location. Only picking a location item changes it
        // later.
        CITYID_CURRENT = CITYID;
        PROVINCEID_CURRENT = PROVINCEID;
        Log.v(TAG, "CITYID；" + CITYID);
        Log.v(TAG, "PROVINCEID；" + PROVINCEID);
        // The first load asks for page 1 in bidTime order.
        getData(PAGE_DEFAULT, PROVINCEID, CITYID, ORDER_CURRENT);
        setContentView(view);
        addMediatorListenner();
        addModelListenner();
    }

    /**
     * Every list request goes through here with USERID. Note the model takes cityid before
     * provinceid, the reverse of this method's parameters.
     */
    private void getData(int PAGE, int provinceid, int cityid, String order) {
        Log.v(TAG, "cityId；" + cityid);
        Log.v(TAG, "provinceId；" + provinceid);
        mNoticeModel.getIndexData(PAGE, USERID, cityid, provinceid, order);
    }

    private void addModelListenner() {
        mNoticeModel.addListener("notice_model_only_data_succeed", mEventListener);
        mNoticeModel.addListener("notice_model_only_data_failed", mEventListener);
        mNoticeModel.addListener("notice_location_data_succeed", mEventListener);
        mNoticeModel.addListener("notice_location_data_failed", mEventListener);
    }

    private void addMediatorListenner() {
        mNoticeMediator.addListener("notice_data_order_by_creatdate", mEventListener);
        mNoticeMediator.addListener("notice_data_order_by_enddate", mEventListener);
        mNoticeMediator.addListener("notice_data_order_by_money", mEventListener);
        mNoticeMediator.addListener("notice_location_order", mEventListener);
        mNoticeMediator.addListener("notice_location_order_by_item", mEventListener);
        mNoticeMediator.addListener("notice_mediator_refresh_data", mEventListener);
        mNoticeMediator.addListener("notice_mediator_get_more_data", mEventListener);
    }


    /**
     * Dispatches on the event type string. Load more pre-increments CURRENT_PAGE, so after the
     * first page it asks for 2, then 3. A sort change, refresh or location pick puts the page back
     * to 1. The casts of event.getData() assume the sender posts a List of the matching RowsBean
     * type or a Bundle.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals("notice_model_only_data_succeed")) {
                List<NoticeBean.RowsBean> rowsBean = (List<NoticeBean.RowsBean>) event.getData();
                Log.v(TAG, "setData");
                // Success data becomes the list content; failure leaves it to the mediator's empty
                // state.
                mNoticeMediator.setData(rowsBean);
            } else if (type.equals("notice_model_only_data_failed")) {
                Log.v(TAG, "setNullData");
                mNoticeMediator.setNullData();
            } else if (type.equals("notice_data_order_by_creatdate")) {
                //发布时间
                CURRENT_PAGE = PAGE_DEFAULT;
                // Each sort change restarts at page 1 so pages from different orders are not
                // mixed. The chosen region is kept.
                ORDER_CURRENT = ORDER_BIDTIME;
                getData(CURRENT_PAGE, PROVINCEID_CURRENT, CITYID_CURRENT, ORDER_CURRENT);
            } else if (type.equals("notice_data_order_by_enddate")) {
                //截止时间
                CURRENT_PAGE = PAGE_DEFAULT;
                ORDER_CURRENT = NoticeActivity.this.ORDER_EXPIREDTIME;
                getData(CURRENT_PAGE, PROVINCEID_CURRENT, CITYID_CURRENT, ORDER_CURRENT);
            } else if (type.equals("notice_data_order_by_money")) {
                //悬赏金额
                CURRENT_PAGE = PAGE_DEFAULT;
                ORDER_CURRENT = NoticeActivity.this.ORDER_BIDPRICE;
                getData(CURRENT_PAGE, PROVINCEID_CURRENT, CITYID_CURRENT, ORDER_CURRENT);
            } else if (type.equals("notice_location_order")) {
                //点击城市排序
                mNoticeModel.getIdexDataByLocation();
            } else if (type.equals("notice_location_data_succeed")) {
                //城市数据
                List<NoticeLocationBean.RowsBean> rowsBean = (List<NoticeLocationBean.RowsBean>) event.getData();
                // Hands the location list to the mediator for picking. The choice comes back as
                // notice_location_order_by_item.
                mNoticeMediator.setLocationData(rowsBean);
            } else if (type.equals("notice_location_data_failed")) {
                //城市失败

            } else if (type.equals("notice_location_order_by_item")) {
                //item
                Bundle item = (Bundle) event.getData();
                // Each id defaults to 0 when its key is absent from the Bundle.
                int cityBeanPeid = item.getInt("provinceBeanPeid", 0);
                int provinceBeanPeid = item.getInt("cityBeanPeid", 0);
                Log.v(TAG, "cityBeanPeid: " + cityBeanPeid + " provinceBeanPeid:" + provinceBeanPeid);
                // A location pick keeps the current order. The ids stored here are reused by every
                // later sort, refresh and load-more request.
                CURRENT_PAGE = PAGE_DEFAULT;
                CITYID_CURRENT = provinceBeanPeid;
                PROVINCEID_CURRENT = cityBeanPeid;
                getData(CURRENT_PAGE, PROVINCEID_CURRENT, CITYID_CURRENT, ORDER_CURRENT);
            } else if (type.equals("notice_mediator_refresh_data")) {
                //刷新
                CURRENT_PAGE = PAGE_DEFAULT;
                // Refresh reloads page 1 with the current order and region unchanged.
                getData(CURRENT_PAGE, PROVINCEID_CURRENT, CITYID_CURRENT, ORDER_CURRENT);
            } else if (type.equals("notice_mediator_get_more_data")) {
                //加载更多
                getData(++CURRENT_PAGE, PROVINCEID_CURRENT, CITYID_CURRENT, ORDER_CURRENT);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every subscription made in the two add methods, then destroys the model and
        // mediator and drops the references.
        mNoticeModel.removeListener("notice_model_only_data_succeed", mEventListener);
        mNoticeModel.removeListener("notice_model_only_data_failed", mEventListener);
        mNoticeMediator.removeListener("notice_data_order_by_creatdate", mEventListener);
        mNoticeMediator.removeListener("notice_data_order_by_enddate", mEventListener);
        mNoticeMediator.removeListener("notice_data_order_by_money", mEventListener);
        mNoticeMediator.removeListener("notice_location_order", mEventListener);
        mNoticeModel.removeListener("notice_location_data_succeed", mEventListener);
        mNoticeModel.removeListener("notice_location_data_failed", mEventListener);
        mNoticeMediator.removeListener("notice_location_order_by_item", mEventListener);
        mNoticeMediator.removeListener("notice_mediator_refresh_data", mEventListener);
        mNoticeMediator.removeListener("notice_mediator_get_more_data", mEventListener);
        mNoticeModel.onDestroy();
        mNoticeModel = null;
        mNoticeMediator.onDestroy();
        mNoticeMediator = null;
    }
}
