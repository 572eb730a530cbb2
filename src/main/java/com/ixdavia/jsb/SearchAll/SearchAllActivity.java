/*
 * Builds the search-all screen by inflating the layout and creating a view mediator and a network
 * model, then asks the model for hot topics straight away. One shared listener routes the events
 * between them. A model success passes the rows to the mediator's grid, and a model failure calls
 * the mediator's empty-data path. A refresh event from the mediator makes the model fetch again.
 * On destroy, the listener is unregistered from both objects before each one drops its context and
 * is released.
 */
package com.ixdavia.jsb.SearchAll;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.types.SearchHotBean;
import com.ixdavia.jsb.utils.Log;

import java.util.List;

public class SearchAllActivity extends BaseActivity {

    private final static String TAG = "SearchAllActivity";
    private SearchAllMediator mSearchAllMediator;
    private SearchAllModel mSearchAllModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(SearchAllActivity.this, R.layout.activity_search_all, null);
        setContentView(view);
        // The mediator takes the inflated root view because its constructor looks up the search
        // box and the buttons in it at once.
        mSearchAllMediator = new SearchAllMediator(SearchAllActivity.this, view);
        mSearchAllModel = new SearchAllModel(SearchAllActivity.this);
        mSearchAllModel.getHotData();

        addMediatorListenner();
        addModelListenner();
    }

    private void addModelListenner() {
        mSearchAllModel.addListener(SearchAllModel.SEARCH_ALL_DATA_SUCCESSED,mEventListener);
        mSearchAllModel.addListener(SearchAllModel.SEARCH_ALL_DATA_FAILED,mEventListener);
    }

    private void addMediatorListenner() {
        mSearchAllMediator.addListener(SearchAllMediator.SEARCHALLMEDIATOR_REFRESH_DATA,mEventListener);
    }

    /**
     * A single listener serves all three event types and branches on the type string, so the same
     * instance must be passed to every addListener and removeListener call.
     */
    private EventListener mEventListener = new EventListener(){

        @Override
        public void onEvent(Event event) {
            String type = event.getType();
            Log.v(TAG,"onEvent");
            if(type.equals(SearchAllModel.SEARCH_ALL_DATA_SUCCESSED)){
                // The model sets the event data to the non-empty rows list, which makes this
                // unchecked cast match.
                List<SearchHotBean.RowsBean>  rows =(List<SearchHotBean.RowsBean>)event.getData();
                mSearchAllMediator.setHotData(rows);
            }else if(type.equals(SearchAllModel.SEARCH_ALL_DATA_FAILED)){
                mSearchAllMediator.setNullHotData();
            }else if(type.equals(SearchAllMediator.SEARCHALLMEDIATOR_REFRESH_DATA)){
                mSearchAllModel.getHotData();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each removal mirrors one registration above, using the same type and the same listener
        // instance.
        mSearchAllModel.removeListener(SearchAllModel.SEARCH_ALL_DATA_SUCCESSED,mEventListener);
        mSearchAllModel.removeListener(SearchAllModel.SEARCH_ALL_DATA_FAILED,mEventListener);
        mSearchAllMediator.removeListener(SearchAllMediator.SEARCHALLMEDIATOR_REFRESH_DATA,mEventListener);
        mSearchAllMediator.onDestroy();
        mSearchAllMediator =null;
        mSearchAllModel.onDestroy();
        mSearchAllModel = null;
    }

}
