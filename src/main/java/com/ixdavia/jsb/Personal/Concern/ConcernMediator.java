/*
 * Wires the followed-list screen. The constructor sets up the action bar, with a back arrow that
 * finishes the activity, the title 我的关注 and an add icon that opens SearchAllActivity, and then
 * attaches a ConcernAdapter to the list view. ConcernActivity later pushes downloaded rows in
 * through setData.
 */
package com.ixdavia.jsb.Personal.Concern;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.SearchAll.SearchAllActivity;
import com.ixdavia.jsb.View.QuickIndexBar;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.types.ConcernBean;

import java.util.List;

public class ConcernMediator extends EventDispatcher {
    private ConcernActivity mCtx;
    private View mRootView;
    private ListView listview;
    private ConcernAdapter mAdapter;
    private QuickIndexBar quickIndexBar;

    ConcernMediator(ConcernActivity ctx, View root) {
        mCtx = ctx;
        mRootView = root;
        initActionBar();
        initView();
    }

    private void initView() {
        listview = (ListView) mRootView.findViewById(R.id.listview);
        mAdapter = new ConcernAdapter(mCtx);
        listview.setAdapter(mAdapter);
    }

    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        // Made visible here, and its click closes the owning activity.
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCtx.finish();
            }
        });
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("我的关注");
        ImageView addpeople = (ImageView) mRootView.findViewById(R.id.addpeople);
        addpeople.setImageResource(R.drawable.activity_concern_add);
        addpeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen on top of this one, which stays on the back stack.
                mCtx.startActivity(new Intent(mCtx, SearchAllActivity.class));
            }
        });
    }


    /**
     * initView creates the adapter in the constructor and nothing resets it, so the else branch is
     * the one that runs. It replaces the adapter's list with the new one, and notifyDataSetChanged
     * makes the ListView rebuild its rows.
     */
    public void setData(List<ConcernBean.RowsBean> data) {
        if (mAdapter == null) {
            mAdapter = new ConcernAdapter(mCtx);
        } else {
            mAdapter.setData(data);
            mAdapter.notifyDataSetChanged();
        }
    }
}
