/*
 * Binds the address screen's title bar and list view, and turns clicks into events that listeners
 * registered through EventDispatcher receive. The back arrow dispatches ON_FINISH and the "添加地址"
 * register button dispatches ON_ADD_ADDRESS. setData shows each new row list through a fresh
 * ManageAddressListAdapter, which is given no selection callback here. ON_SELETE_ADDRESS is
 * declared but not dispatched by the code in this class.
 */
package com.ixdavia.jsb.ManagerAddress;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CompanyAdressBean;

import java.util.List;

public class ManagerAddressViewMediator extends EventDispatcher implements View.OnClickListener{

    private ManageAddressListAdapter adapter;
    private ListView mList;
    private Context mCtx;
    private View mRootView;
    public static final String ON_FINISH = "on_finish";
    public static final String ON_ADD_ADDRESS = "on_add_address";
    public static final String ON_SELETE_ADDRESS = "on_select_address";
    /**
     * mRootView must be assigned before initTitle and initView, because both look up their views
     * through it.
     */
    ManagerAddressViewMediator(Context mCtx, View view){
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
        title.setText("地址管理");
        ImageView image = (ImageView) mRootView.findViewById(R.id.search);
        image.setVisibility(View.GONE);

        // The register button is made visible and relabelled as the add-address action, and its
        // clicks go to onClick.
        Button register = (Button) mRootView.findViewById(R.id.register);
        register.setVisibility(View.VISIBLE);
        register.setText("添加地址");
        register.setOnClickListener(this);
    }
    private void initView(){
        mList = (ListView) mRootView.findViewById(R.id.blanklist);
    }
    /**
     * Each call replaces the adapter and its rows. A null list leaves the current adapter in
     * place.
     */
    public void setData(List<CompanyAdressBean.RowsBean> data){
        if(data != null) {
            adapter = new ManageAddressListAdapter(mCtx,data);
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
            case R.id.register:
                dispatchEvent(new SimpleEvent(ON_ADD_ADDRESS));
                break;
        }
    }
}
