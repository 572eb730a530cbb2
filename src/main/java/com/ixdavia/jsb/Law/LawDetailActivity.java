/*
 * Opens the detail screen for one regulation. It reads the id sent as the "itemId" extra, hands
 * the tab setup to LawDetailMediator and releases the mediator on destroy.
 */
package com.ixdavia.jsb.Law;

import android.os.Bundle;
import android.view.View;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.base.BaseActivity;
import com.ixdavia.jsb.utils.Log;

public class LawDetailActivity extends BaseActivity {
    public static final String TAG = "LawDetailActivity";

    private LawDetailMediator mLawDetailMediator;
    private int itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_law_detail, null);
        setContentView(view);
        mLawDetailMediator = new LawDetailMediator(LawDetailActivity.this, view);
        // LawMediator puts the regulation id here on a row tap; -1 means no id was passed.
        itemId = getIntent().getIntExtra("itemId", -1);
        Log.v(TAG, "itemId: " + itemId);
        addMediatorListenner();
        addModelListenner();
    }

    /**
     * Returns the id read in onCreate, or -1 if none came with the intent.
     */
    public int getItemId() {
        return itemId;
    }

    private void addMediatorListenner() {

    }

    private void addModelListenner() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mLawDetailMediator.onDestroy();
    }
}
