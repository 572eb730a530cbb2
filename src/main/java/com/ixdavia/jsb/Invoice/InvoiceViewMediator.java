/*
 * Sets up the invoice screen's title bar and list and turns the back-arrow and add-button clicks
 * into ON_FINISH and ON_ADD_INVOICE events. These go to listeners such as InvoiceActivity. The
 * search icon is hidden, and the addpeople image becomes the add button with the invitation icon.
 * setData fills the list from the rows the activity fetched.
 */
package com.ixdavia.jsb.Invoice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.InvoiceBean;

import java.util.List;

public class InvoiceViewMediator extends EventDispatcher implements View.OnClickListener
{
    public static final String ON_FINISH = "on_finish";
    public static final String ON_ADD_INVOICE = "on_add_invoice";
    public static final String ON_SELETE_INVOICE = "on_select_invoice";
    private Context mCtx;
    private View mRootView;
    private ListView mList;
    private InvoiceListAdapter adapter;

    /**
     * initTitle and initView run here, so mList is set before any setData call can reach it.
     */
    InvoiceViewMediator(Context ctx, View rootView)
    {
        mCtx = ctx;
        mRootView = rootView;
        initTitle();
        initView();
    }

    private void initTitle() {
        // 设置返回按钮点击事件
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        // 设置title
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("发票管理");
        // 设置搜索按钮
        ImageView search = (ImageView) mRootView.findViewById(R.id.search);
        search.setVisibility(View.GONE);
        // 设置添加按钮
        ImageView addpeople = (ImageView) mRootView.findViewById(R.id.addpeople);
        addpeople.setImageResource(R.drawable.firstfragment_invitation);
        addpeople.setOnClickListener(this);
    }

    private void initView() {
        // 列表
        mList = (ListView) mRootView.findViewById(R.id.addresslist);

    }

    /**
     * Each call builds a new adapter and replaces the previous one, so the list shows only the
     * latest rows. A null list leaves the current adapter in place.
     */
    public void setData(List<InvoiceBean.RowsBean> roleList) {
        if (roleList != null) {
            adapter = new InvoiceListAdapter(mCtx, roleList);
            mList.setAdapter(adapter);

        }
    }

    /**
     * Only the back arrow and addpeople are registered with this listener. Each click dispatches a
     * SimpleEvent carrying just the type string.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.addpeople:
                dispatchEvent(new SimpleEvent(ON_ADD_INVOICE));
                break;

        }
    }

}
