/*
 * Shows the results of one search whose kind and text arrive in the launching intent, and turns
 * actions in the results view into paging, join and read-record requests. onCreate inflates the
 * layout, hands it to a SearchResultMediator, creates a SearchResultModel, requests page 1 and
 * then subscribes one shared listener to both objects. Model events carry result rows or a failure
 * and are passed to the mediator for display. Mediator events ask for the next page, a company
 * join or a read record, and are turned into model calls. The search text and page counter are
 * kept here so later pages reuse them, and onDestroy unsubscribes and releases both objects.
 */
package com.ixdavia.jsb.SearchResult;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.database.UserInfoUtils;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.SearchAllBean;
import com.ixdavia.jsb.types.SearchPeopleBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

public class SearchResultActivity extends BaseActivity {

    private SearchResultMediator mSearchResultMediator;
    private SearchResultModel mSearchResultModel;
    private static final String TAG = "InvitationActivity";
    /**
     * Search kind from the intent; getData compares it with SearchType.PEOPLE, COMPANY or ALL to
     * pick the request.
     */
    private String type;

    public String getContent() {
        return content;
    }

    /**
     * Text of the last search sent; getData overwrites it, and later pages and the empty people
     * view read it back.
     */
    private String content = "";

    private final int PAGESIZE_DEFAULT = 1;
    /**
     * Page of the latest request; starts at 1, is raised by each more-data event and set back to 1
     * by changePageSize.
     */
    private int PAGESIZE_CURRENT = 1;
    /**
     * Current user's id, read from UserInfoUtils in onCreate; it is static, so every instance of
     * this activity shares it.
     */
    private static int DEFAULT_USER_ID ;

    /**
     * Starts a fresh search for the given text from page 1, so a following more-data event asks
     * for page 2.
     */
    public void changePageSize(String content){
        PAGESIZE_CURRENT = PAGESIZE_DEFAULT;
        getData(PAGESIZE_CURRENT,content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated by hand so that the same instance can go to the mediator before it
        // becomes the content view.
        View view = View.inflate(SearchResultActivity.this, R.layout.activity_search_people_result, null);
        Intent intent = getIntent();
        DEFAULT_USER_ID = UserInfoUtils.getUserIdInt();
        type = intent.getStringExtra(SearchType.TYPE);
        content = intent.getStringExtra(SearchType.CONTENT);

        mSearchResultMediator = new SearchResultMediator(SearchResultActivity.this, view);
        mSearchResultModel = new SearchResultModel(SearchResultActivity.this);
        // Page 1 is requested before the listeners below are added; the page counter already holds
        // 1, so the first more-data event moves it to 2.
        getData(1,content);
        setContentView(view);

        addMediatorListenner();
        addModelListenner();
    }


    /**
     * Sends the request that matches type, passing the first argument to the model as the page
     * number, and records the text; if type matches none of the three kinds nothing is sent and
     * content is kept.
     */
    private void getData(int DEFAULT_PAGESIZE,String content){
        if (type.equals(SearchType.PEOPLE)){
            mSearchResultModel.searchName(DEFAULT_PAGESIZE,content);
            this.content = content;
        }else if (type.equals(SearchType.COMPANY)){
            mSearchResultModel.searchCompany(DEFAULT_PAGESIZE,content);
            this.content = content;
        }else if (type.equals(SearchType.ALL)){
            mSearchResultModel.searchAll(DEFAULT_PAGESIZE,content);
            this.content = content;
        }
    }

    public String getType() {
        return type;
    }

    /**
     * Single handler for both sources, routed by the event type string; event data is cast to
     * whatever each sender puts in it, so a sender and its branch here must agree on that type.
     */
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG, "onEvent");
            if (type.equals(SearchResultModel.RESULT_MODEL_SEARCH_PEOPLE_SUCCESSED)){
                @SuppressWarnings("unchecked") List<SearchPeopleBean.RowsBean> rows = (List<SearchPeopleBean.RowsBean>) event.getData();
                mSearchResultMediator.setPeopleData(rows);
            }else if (type.equals(SearchResultModel.RESULT_MODEL_SEARCH_PEOPLE_FAILED)){
                // An empty people result is shown together with the current search text.
                mSearchResultMediator.setPeopleNullData(content);
            }else if (type.equals(SearchResultModel.RESULT_MODEL_SEARCH_COMPANY_SUCCESSED)){
                // The model parses company replies with SearchPeopleBean as well, hence the same
                // row type as the people branch.
                @SuppressWarnings("unchecked") List<SearchPeopleBean.RowsBean> rows = (List<SearchPeopleBean.RowsBean>) event.getData();
                mSearchResultMediator.setCompanyData(rows);
            }else if (type.equals(SearchResultModel.RESULT_MODEL_SEARCH_COMPANY_PEOPLE_FAILED)){
                mSearchResultMediator.setCompanyNullData();
            }else if (type.equals("result_search_mediator_join_company")){
                Bundle bundle = (Bundle) event.getData();
                String companyId = (String) bundle.get("companyId");
                String hint = (String) bundle.get("hint");
                // A join started from a company row uses the signed-in user's id.
                mSearchResultModel.joinCompany(companyId,hint,DEFAULT_USER_ID);
            }else if (type.equals("result_search_mediator_people_join")){
                Bundle bundle = (Bundle) event.getData();
                String companyId = (String) bundle.get("companyId");
                String hint = (String) bundle.get("hint");
                // A join started from a people row takes the user id from the bundle instead of
                // the signed-in user.
                mSearchResultModel.joinCompany(companyId,hint,bundle.getInt("userId"));
            }else if (type.equals(SearchResultModel.RESULT_ALL_DATA_SUCCESSED)){
                @SuppressWarnings("unchecked") List<SearchAllBean.RowsBean> rows = (List<SearchAllBean.RowsBean>) event.getData();
                mSearchResultMediator.setSearchAllData(rows);
            }else if (type.equals(SearchResultModel.RESULT_ALL_DATA_FAILED)){
                mSearchResultMediator.setSearchAllNullData();
            }else if (type.equals("commit_law_item")){
                SearchAllBean.RowsBean itemdata = (SearchAllBean.RowsBean) event.getData();
                // Both ids are made into strings by concatenation because commitReadItem takes
                // strings.
                mSearchResultModel.commitReadItem(DEFAULT_USER_ID+"",itemdata.regulationId+"");
            }else if (type.equals("search_result_mediator_get_more_data")){
                // The counter is raised before the request so that it asks for the page after the
                // last one; after the initial page 1 this fetches page 2 with the same text.
                PAGESIZE_CURRENT++;
                getData(PAGESIZE_CURRENT,content);
            }
        }
    };

    /**
     * Subscribes to the six result events the model dispatches; an event the handler checks for is
     * never delivered unless it is registered here.
     */
    private void addModelListenner() {
        mSearchResultModel.addListener(SearchResultModel.RESULT_MODEL_SEARCH_PEOPLE_SUCCESSED, mEventListener);
        mSearchResultModel.addListener(SearchResultModel.RESULT_MODEL_SEARCH_PEOPLE_FAILED,mEventListener);
        mSearchResultModel.addListener(SearchResultModel.RESULT_MODEL_SEARCH_COMPANY_SUCCESSED, mEventListener);
        mSearchResultModel.addListener(SearchResultModel.RESULT_MODEL_SEARCH_COMPANY_PEOPLE_FAILED,mEventListener);
        mSearchResultModel.addListener(SearchResultModel.RESULT_ALL_DATA_SUCCESSED,mEventListener);
        mSearchResultModel.addListener(SearchResultModel.RESULT_ALL_DATA_FAILED,mEventListener);
    }

    /**
     * Subscribes to the four requests the mediator raises from the results view.
     */
    private void addMediatorListenner() {
        mSearchResultMediator.addListener("result_search_mediator_join_company",mEventListener);
        mSearchResultMediator.addListener("result_search_mediator_people_join",mEventListener);
        mSearchResultMediator.addListener("commit_law_item",mEventListener);
        mSearchResultMediator.addListener("search_result_mediator_get_more_data",mEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each subscription made in the two add methods is removed before the model and mediator
        // are destroyed and dropped.
        mSearchResultModel.removeListener(SearchResultModel.RESULT_MODEL_SEARCH_PEOPLE_SUCCESSED, mEventListener);
        mSearchResultModel.removeListener(SearchResultModel.RESULT_MODEL_SEARCH_PEOPLE_FAILED,mEventListener);
        mSearchResultModel.removeListener(SearchResultModel.RESULT_MODEL_SEARCH_COMPANY_SUCCESSED, mEventListener);
        mSearchResultModel.removeListener(SearchResultModel.RESULT_MODEL_SEARCH_COMPANY_PEOPLE_FAILED,mEventListener);

        mSearchResultMediator.removeListener("result_search_mediator_join_company", mEventListener);
        mSearchResultMediator.removeListener("result_search_mediator_people_join",mEventListener);

        mSearchResultModel.removeListener(SearchResultModel.RESULT_ALL_DATA_SUCCESSED,mEventListener);
        mSearchResultModel.removeListener(SearchResultModel.RESULT_ALL_DATA_FAILED,mEventListener);

        mSearchResultMediator.removeListener("commit_law_item",mEventListener);

        mSearchResultMediator.removeListener("search_result_mediator_get_more_data",mEventListener);

        mSearchResultMediator.onDestroy();
        mSearchResultMediator = null;
        mSearchResultModel.onDestroy();
        mSearchResultModel = null;
    }
}
