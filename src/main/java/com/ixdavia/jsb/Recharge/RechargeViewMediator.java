/*
 * Builds and runs the recharge screen: the title bar, a header row for the amount, and a footer
 * with an invoice switch, invoice-title and address rows, and two payment choices, all hung on the
 * order ListView. User actions become SimpleEvents (ON_FINISH, ON_DEAL, ON_PAY) sent to registered
 * listeners. The invoice-title and address rows open their activities directly instead of sending
 * events. The controller pushes data in through refreshGs, refreshDz, setMoney and setData, and
 * reads state back through getSelect and isInvoice. The constructor must run first, because it
 * looks up every view the other methods use.
 */
package com.ixdavia.jsb.Recharge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdavia.jsb.Invoice.InvoiceActivity;
import com.ixdavia.jsb.ManagerAddress.ManagerAdderssActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.event.EventDispatcher;
import com.ixdavia.jsb.event.SimpleEvent;
import com.ixdavia.jsb.types.CompanyAdressBean;
import com.ixdavia.jsb.types.RechargeOrderBean;
import com.ixdavia.jsb.utils.Log;

import java.util.Iterator;
import java.util.List;

/**
 * 充值页面的视图中介者
 */
public class RechargeViewMediator extends EventDispatcher implements View.OnClickListener {

    /**
     * Event type strings that listeners register for with addListener; they are also the types of
     * the events onClick dispatches.
     */
    public static final String ON_FINISH = "on_finish";
    public static final String ON_DEAL = "on_deal";
    public static final String ON_PAY = "on_pay";
    private Context mCtx;
    private View mRootView;
    private ListView mList;

    private View gs;  // 公司
    private View dz;  // 发票地址
    /**
     * dzmx and no_ad are used as alternatives: refreshDz shows exactly one of them.
     */
    private View dzmx;  // 地址明细
    private TextView name;
    private TextView phone;
    private TextView address;
    private TextView no_ad;
   /**
    * Last non-null list passed to setData; getSelect scans it, and it stays null until setData
    * gets a list.
    */
   private List<RechargeOrderBean.RowsBean> datas ;
    /**
     * al_selete and wx_select are kept mutually exclusive by their check listeners and by the
     * alipay/wxpay branches of onClick, but both may be unchecked at once.
     */
    private RadioButton al_selete;
    private RadioButton wx_select;
    private TextView gs_name;
    private CheckBox fapiao;

    //  订单的适配器
    private OrderViewAdapter adapter;
    private TextView money_num;

    /**
     * Package-private; rootView must hold the shared title-bar ids and R.id.orderlist, since
     * initTitle and initView look them up without null checks.
     */
    RechargeViewMediator(Context ctx, View rootView) {
        mCtx = ctx;
        mRootView = rootView;
        initTitle();
        initView();
    }

    /**
     * Shows the back arrow, hides search, and reuses the register button as the
     * transaction-details button; both clicks go to onClick.
     */
    private void initTitle() {
        LinearLayout arrows_left = (LinearLayout) mRootView.findViewById(R.id.arrows_left);
        arrows_left.setVisibility(View.VISIBLE);
        arrows_left.setOnClickListener(this);
        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText("充值");
        ImageView imag_search = (ImageView) mRootView.findViewById(R.id.search);
        imag_search.setVisibility(View.GONE);
        Button register = (Button)mRootView.findViewById(R.id.register);
        register.setVisibility(View.VISIBLE);
        register.setText("交易明细");
        register.setOnClickListener(this);
    }

    private void initView() {
        // Inflated with no parent so it is not attached to anything yet; it becomes the ListView
        // footer further down, as pay_headerview becomes the header.
        View pay_view = LayoutInflater.from(mCtx).inflate(R.layout.pay_layout, null);
        // 添加的头布局(充值的钱数)
        View pay_headerview = LayoutInflater.from(mCtx).inflate(R.layout.pay_headerlayout, null);
         money_num = (TextView) pay_headerview.findViewById(R.id.money_num);
          gs = pay_view.findViewById(R.id.gs);
        gs.setOnClickListener(this);
         dz = pay_view.findViewById(R.id.dz);
        dz.setOnClickListener(this);
        dzmx = pay_view.findViewById(R.id.dzmx);
        fapiao = (CheckBox) pay_view.findViewById(R.id.fapiao);
        // The invoice-title (gs) and address (dz) rows are only visible while the invoice box is
        // checked; isInvoice reports the same flag.
        fapiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    gs.setVisibility(View.VISIBLE);
                    dz.setVisibility(View.VISIBLE);
                }else {
                    gs.setVisibility(View.GONE);
                    dz.setVisibility(View.GONE);
                }
            }
        });
         gs_name = (TextView) pay_view.findViewById(R.id.gs_name);
         name = (TextView) pay_view.findViewById(R.id.name);
         phone = (TextView) pay_view.findViewById(R.id.phone);
         address = (TextView) pay_view.findViewById(R.id.address);
         no_ad = (TextView) pay_view.findViewById(R.id.no_ad);
        View alipay = pay_view.findViewById(R.id.alipay);
        alipay.setOnClickListener(this);
        View wxpay = pay_view.findViewById(R.id.wxpay);
        wxpay.setOnClickListener(this);
        Button btn_pay = (Button) pay_view.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        al_selete = (RadioButton) pay_view.findViewById(R.id.al_selete);
        // Only clears the other button when this one becomes checked, so unchecking leaves neither
        // selected. wx_select is assigned a few lines later, which works because the listener only
        // runs on later check changes.
        al_selete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (wx_select.isChecked() && isChecked){
                    wx_select.setChecked(false);
                }
            }
        });
         wx_select = (RadioButton) pay_view.findViewById(R.id.wx_select);
        wx_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (al_selete.isChecked() && isChecked){
                    al_selete.setChecked(false);
                }
            }
        });



        // The list comes from mRootView, not from the inflated pay_view, and gets the header and
        // footer added to it.
        mList = (ListView) mRootView.findViewById(R.id.orderlist);
        //  给ListView增加item 的点击事件
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });
        // On older platform versions ListView rejects addHeaderView after setAdapter, so these
        // calls must stay ahead of any setData call.
        mList.addHeaderView(pay_headerview);
        mList.addFooterView(pay_view);
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

    }

    // 读取刷新公司信息
    public void refreshGs(String gsname){
        // Null or empty falls back to the "add invoice title" prompt text.
        if (!TextUtils.isEmpty(gsname)) {
            gs_name.setText(gsname);
        }else{
            gs_name.setText("添加发票票头");
        }
    }

    // 刷新地址 单独的地址
    public void refreshDz(CompanyAdressBean.RowsBean dizhi){
        // A null address hides the detail block and shows the no_ad placeholder instead.
        if(dizhi!=null){
            dzmx.setVisibility(View.VISIBLE);
            no_ad.setVisibility(View.GONE);
        //    PaAddress 地址的详情  PaName  联系人  PaTelephone 电话
            name.setText(dizhi.getPaName());
            phone.setText(dizhi.getPaTelephone());
            address.setText(dizhi.getPaAddress());
        }else{
                dzmx.setVisibility(View.GONE);
                no_ad.setVisibility(View.VISIBLE);
        }
    }

    public boolean isInvoice(){
        return fapiao.isChecked();
    }

        public void setMoney(String money){
            money_num.setText(money);
        }


    // 设置充值订单列表
    public void setData(List<RechargeOrderBean.RowsBean> mdata){
        // A null list is ignored and the previous list and adapter stay in place; each non-null
        // list gets a fresh OrderViewAdapter.
        if(mdata!=null){
            datas = mdata ;
                adapter = new OrderViewAdapter(mCtx,mdata);
               mList.setAdapter(adapter);
        }
    }

    /**
     * Returns the first row whose isSeletedStatus flag is true, or null when setData has not run
     * or no row is flagged; it reads the beans' flag, not the ListView's checked position.
     */
    public RechargeOrderBean.RowsBean getSelect(){
        if (datas!=null){
            for (RechargeOrderBean.RowsBean data :datas){
                if (data.isSeletedStatus()){
                    return data;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arrows_left:
                dispatchEvent(new SimpleEvent(ON_FINISH));
                break;
            case R.id.register:
                // 点击了交易明细,发通知 控制器 处理
                dispatchEvent(new SimpleEvent(ON_DEAL));
                break;
            // The address and company rows start their activities directly from the context
            // instead of dispatching events.
            case R.id.dz: // 点击了地址选择
                Intent dz_intent = new Intent(mCtx,ManagerAdderssActivity.class);
                mCtx.startActivity(dz_intent);
                  break;
            // Clears WeChat, then toggles Alipay: the first tap selects it, and a second tap
            // leaves neither option selected.
            case  R.id.alipay:
                  if (wx_select.isChecked()){
                      wx_select.setChecked(false);
                  }
                  if (al_selete.isChecked()) {
                      al_selete.setChecked(false);
                  }else{
                      al_selete.setChecked(true);
                  }
                  break;
            case  R.id.wxpay:
                if (al_selete.isChecked()){
                    al_selete.setChecked(false);
                }
                if (wx_select.isChecked()) {
                    wx_select.setChecked(false);
                }else{
                    wx_select.setChecked(true);
                }
                  break;
            case  R.id.gs:  // 点击了 公司选择
                Intent gs_intent = new Intent(mCtx, InvoiceActivity.class);
                mCtx.startActivity(gs_intent);
                  break;
            // type stays null when no payment option is checked, and the ON_PAY event is still
            // dispatched with that null.
            case  R.id.btn_pay: //    点击了下一步,支付的功能
                String type = null;
                if (wx_select.isChecked()){
                    type = "wxpay3";
                }else if (al_selete.isChecked()){
                    type = "alipay";
                }
                // 选中的订单
            RechargeOrderBean.RowsBean data = getSelect();
                if (data!=null){
                    Log.e("aaaaa",""+data.toString());
                }
                SimpleEvent event=new SimpleEvent(ON_PAY);
                event.setData(type);
                dispatchEvent(event);
                break;

        }


    }



}
