/*
 * Hosts the law search form: onCreate inflates the layout and hands the root view to a
 * LawSearchMediator, which wires up the inputs and launches the search. Only then is the view set
 * as the screen's content.
 */
package com.ixdavia.jsb.Law.LawSearch;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.event.Event;
import com.ixdavia.jsb.event.EventListener;
import com.ixdavia.jsb.utils.Log;

public class LawSearchActivity extends BaseActivity{
    private static final String TAG = "LawSearchActivity";
    private LawSearchMediator mLawSearchMediator;
    private EventListener mEventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            event.getType();
            Log.v(TAG, "onEvent");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.activity_law_search, null);
        // The mediator is built from the inflated view before setContentView, so its findViewById
        // lookups and click listeners are in place when the screen first shows.
        mLawSearchMediator = new LawSearchMediator(this, view);
        addMediatorListenner();
        addModelListenner();
        setContentView(view);
    }

    private void addModelListenner() {

    }

    private void addMediatorListenner() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
