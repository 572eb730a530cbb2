/*
 * Owns the transaction-detail screen's views: it sets up the title bar, hides the search icon and
 * holds the ListView that setData fills. Clicks on the left arrow become an ON_FINISH event, which
 * the owning activity listens for to close the screen.
 */
package com.ixdavia.jsb.Deal;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.DealBean;

import java.util.List;

/**
 * Description：<br> 交易明细
 */
public class DealViewMediator extends EventDispatcher implements View.OnClickListener {
    public static final String ON_FINISH = "on_finish";
    private Context mCtx;

    private View mRootView;
    private ListView mList;
    private List<DealBean.RowsBean> datas;
    private DealAdapter adapter;
    /**
     * Both init steps look views up in rootView, so the layout passed in must contain arrows_left,
     * title, search and deallist.
     */
    DealViewMediator(Context ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initTitle();
        initView();
    }

    private void initTitle() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("交易明细");
        ImageView search = (ImageView)mRootView.findViewById(R.id.search);
        search.setVisibility(View.GONE);
    }

    private void initView() {
         mList = (ListView) mRootView.findViewById(R.id.deallist);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

    }
    /**
     * A null list is ignored; any other list replaces the previous one with a fresh DealAdapter,
     * so each call rebuilds the list from scratch.
     */
    public void setData(List<DealBean.RowsBean> data){
        if(data != null){
            datas = data;
            adapter = new DealAdapter(mCtx,data);
            mList.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Turns the back arrow click into ON_FINISH for listeners such as DealActivity.
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;

            default:
                break;
        }
    }
}
