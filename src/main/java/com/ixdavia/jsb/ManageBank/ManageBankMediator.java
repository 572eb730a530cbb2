/*
 * Binds the bank-card screen's title bar and list view, and turns UI actions into events that
 * listeners registered through EventDispatcher receive. The back arrow dispatches ON_FINISH and
 * the add icon dispatches ON_ADD_BANK. setData wraps each new row list in a fresh adapter whose
 * callback dispatches ON_SELETE_BANK with the chosen row, but only when the button is checked.
 */
package com.ixdavia.jsb.ManageBank;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.BankCardBean;

import java.util.List;

public class ManageBankMediator extends EventDispatcher implements View.OnClickListener{

    private ManageBankListAdapter adapter;
    private ListView mList;
    private Context mCtx;
    private View mRootView;
    /**
     * Listeners compare these type strings with equals. ON_FINISH has the same value as the
     * address mediator's ON_FINISH.
     */
    public static final String ON_FINISH = "on_finish";
    public static final String ON_ADD_BANK = "on_add_bank";
    public static final String ON_SELETE_BANK = "on_select_bank";
    /**
     * mRootView must be assigned before initTitle and initView, because both look up their views
     * through it.
     */
    ManageBankMediator(Context mCtx, View view){
        this.mCtx = mCtx;
        mRootView = view;
        initTitle();
        initView();
    }
    private void initTitle(){
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("银行卡管理");
        ImageView image = (ImageView) mRootView.findViewById(R.id.search);
        image.setVisibility(View.GONE);

        ImageView addpeople = (ImageView) mRootView.findViewById(R.id.addpeople);
        // The addpeople icon is reused as the add-card button, and its clicks go to onClick as
        // ON_ADD_BANK.
        addpeople.setImageResource(R.drawable.firstfragment_invitation);
        addpeople.setOnClickListener(this);
    }
    private void initView(){
        mList = (ListView) mRootView.findViewById(R.id.blanklist);
    }
    /**
     * Each call replaces the adapter, so selection states kept in the old adapter are lost. A null
     * list leaves the current adapter in place.
     */
    public void setData(final List<BankCardBean.RowsBean> data){
        if(data != null) {
            adapter = new ManageBankListAdapter(mCtx,data, new BankSelectListener() {
                @Override
                public void onListener(int position, boolean check) {
                    // Unchecked reports are ignored, so a select event only goes out for a checked
                    // row.
                    if (check) {
                        // data is the final list this adapter was built from, so position indexes
                        // the same rows that are shown.
                        BankCardBean.RowsBean rowsBean = data.get(position);
                        SimpleEvent event = new SimpleEvent(ON_SELETE_BANK);
                        event.setData(rowsBean);
                        dispatchEvent(event);
                    }
                }
            });
            mList.setAdapter(adapter);
        }
    }
    @Override
    public void onClick(View view) {
        // Clicks from any other view match no case and dispatch nothing.
        switch (view.getId()){
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.addpeople:
                dispatchEvent(new SimpleEvent(ON_ADD_BANK));
                break;
        }
    }
}
