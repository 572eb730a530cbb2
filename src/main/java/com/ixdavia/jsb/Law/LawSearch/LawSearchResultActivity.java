/*
 * Shows law search results page by page. onCreate reads the Bundle stored under searchData, builds
 * the mediator and model, and requests page PAGE_SIZE, starting at 1, for the current user id. It
 * then subscribes one listener to the mediator's research, item-select and load-more events and to
 * the model's success and failure events. That listener turns each event into a model call or a
 * mediator update, and onDestroy removes all five subscriptions before destroying the mediator.
 */
package com.ixdavia.jsb.Law.LawSearch;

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

public class LawSearchResultActivity extends BaseActivity{
    private static final String TAG = "LawSearchResultActivity";
    private LawSearchResultMediator mLawSearchResultMediator;
    private LawSearchResultModel mLawSearchResultModel;
    /**
     * Static, so it is shared by every instance, and it is overwritten from UserInfoUtils each
     * time onCreate runs.
     */
    private static int DEFAULT_USER_ID;
    /**
     * Holds the current page number rather than a size: it starts at 1, rises on load-more and
     * falls back when that page comes back empty or fails.
     */
    private int PAGE_SIZE = 1;
    private Bundle searchData;
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            // A new search restarts at page 1 with the same searchData.
            if (type.equals("law_search_result_research")) {
                PAGE_SIZE = 1;
                mLawSearchResultModel.getData(searchData, DEFAULT_USER_ID,PAGE_SIZE);
            } else if (type.equals("law_search_model_my_result_sucesses")) {
                List<LawBean.DataBean.RowsBean>listbean = (List<LawBean.DataBean.RowsBean>) event.getData();
                // An empty or null page beyond the first rolls the counter back, so the next
                // load-more asks for that page again; for example, an empty page 3 leaves
                // PAGE_SIZE at 2, and the next load-more requests 3. The list, even if empty, is
                // still handed to the mediator.
                if ((listbean == null || listbean.isEmpty()) && PAGE_SIZE > 1) {
                    PAGE_SIZE --;
                }
                mLawSearchResultMediator.setData(listbean);
            } else if (type.equals("law_search_model_my_failed_failed")) {
                // A failed request also rolls the counter back but never below 1, and the mediator
                // is told to show no data.
                if (PAGE_SIZE > 1) {
                    PAGE_SIZE --;
                }
                mLawSearchResultMediator.setNullData();
            } else if (type.equals("law_search_result_select_item")) {
                // Reports the selected regulation as read for this user, with both ids sent as
                // strings.
                LawBean.DataBean.RowsBean itemdata = (LawBean.DataBean.RowsBean)event.getData();
                //上传记录已读
                mLawSearchResultModel.commitReadItem(""+DEFAULT_USER_ID,""+itemdata.getRegulationId());
            } else if (type.equals("law_search_result_get_more_data")) {
                // The counter is raised before the request, so the call fetches the next page.
                PAGE_SIZE ++;
                mLawSearchResultModel.getData(searchData, DEFAULT_USER_ID,PAGE_SIZE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_law_search_result, null);
        searchData = getIntent().getBundleExtra("searchData");
        mLawSearchResultMediator = new LawSearchResultMediator(view, this);
        mLawSearchResultModel = new LawSearchResultModel(this);

        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        mLawSearchResultModel.getData(searchData, DEFAULT_USER_ID,PAGE_SIZE);

        setContentView(view);

        addMediatorListenner();
        addModelListenner();
    }

    private void addModelListenner() {
        mLawSearchResultModel.addListener("law_search_model_my_result_sucesses", mEventListener);
        mLawSearchResultModel.addListener("law_search_model_my_failed_failed", mEventListener);
    }

    private void addMediatorListenner() {
        mLawSearchResultMediator.addListener("law_search_result_research",mEventListener);
        mLawSearchResultMediator.addListener("law_search_result_select_item",mEventListener);
        mLawSearchResultMediator.addListener("law_search_result_get_more_data",mEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLawSearchResultMediator.removeListener("law_search_result_research", mEventListener);
        mLawSearchResultModel.removeListener("law_search_model_my_result_sucesses", mEventListener);
        mLawSearchResultModel.removeListener("law_search_model_my_failed_failed", mEventListener);
        mLawSearchResultMediator.removeListener("law_search_result_select_item", mEventListener);
        mLawSearchResultMediator.removeListener("law_search_result_get_more_data", mEventListener);
        mLawSearchResultMediator.onDestroy();
    }
}
