/*
 * Wires the notice screen's views for MyNociceActivity: a back arrow that finishes the activity, a
 * fixed title, and a ListView that receives the rows the activity fetches.
 */
package com.ixdavia.jsb.Personal.personalNotice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.types.NoticeBean;

import java.util.List;

public class MyNociceMediator extends EventDispatcher {
    private MyNociceActivity mCtx;

    private View mRootView;
    private ListView listview;
    private NociceAdapter nociceAdapter;

    /**
     * mRootView is assigned before the init calls because both look up their views in it.
     */
    MyNociceMediator(MyNociceActivity activity, View root) {
        mCtx = activity;
        mRootView = root;

        initActionBar();
        initView();
    }

    private void initActionBar() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mCtx.finish();
            }
        });

        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("我的邀标");
    }

    private void initView() {
        listview = (ListView) mRootView.findViewById(R.id.listview);
    }

    /**
     * A null list is ignored. The adapter is created from the first non-null list only; later
     * calls reattach that same adapter and notify it.
     */
    public void setDataNotice(List<NoticeBean.RowsBean> noticeBeen) {
        if (noticeBeen != null) {
            if (nociceAdapter == null) {
                nociceAdapter = new NociceAdapter(mCtx, noticeBeen);
            }
            listview.setAdapter(nociceAdapter);
            nociceAdapter.notifyDataSetChanged();
        }
    }
}
