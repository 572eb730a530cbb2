/*
 * Adapts the list of transaction rows to the transaction-detail ListView, one order_item row per
 * record. Each row shows the formatted creation time, a signed amount and a label chosen from the
 * trade type and the account type.
 */
package com.ixdavia.jsb.Deal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.types.DealBean;
import com.ixdavia.jsb.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Description：交易明细列表适配器<br>
 */
public class DealAdapter extends BaseAdapter {
    private static final String TAG = "DealAdapter";
    private Context context;
    public List<DealBean.RowsBean> channelList;
    private boolean isItemShow = false;
    public int remove_position = -1;
    HashMap<String, Boolean> states = new HashMap<>();

    public DealAdapter(Context context, List<DealBean.RowsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return  channelList == null ? 0 : channelList.size() ;
    }

    @Override
    public DealBean.RowsBean getItem(int position) {
        // Returns null for an empty list; otherwise the index goes straight to List.get.
        if(channelList != null && channelList.size() != 0){
            return channelList.get(position);
        }else{
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        // Only new rows inflate the layout and cache their three TextViews in a ViewHolder on the
        // tag; recycled rows reuse the cached views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_item, null);
            holder = new ViewHolder();
            holder.deal_name = (TextView) convertView.findViewById(R.id.deal_name);
            holder.deal_time = (TextView) convertView.findViewById(R.id.deal_time);
            holder.point = (TextView) convertView.findViewById(R.id.point);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DealBean.RowsBean rowsBean = getItem(position);
        holder.deal_time.setText(StringUtils.TimeString2Date(rowsBean.getCreatedAt()));
        // trTrade 0 is a recharge, shown with '+' and a 'recharge to' label; trTrade 1 is a
        // withdrawal, shown with '-' and a 'withdraw to' label. Account 0 picks the personal
        // account label and 1 the company account label. For example trTrade 1, account 1 and a
        // money value of 50 show '-50' and the withdraw-to-company label.
        if(rowsBean.getTrTrade() == 0){
            holder.point.setText("+"+ rowsBean.getTrMoney());
            if(rowsBean.getAccount() == 0){
                holder.deal_name.setText("充值到个人账户");
            }else if( rowsBean.getAccount() == 1){
                holder.deal_name.setText("充值到公司账户");
            }
        }else if(rowsBean.getTrTrade() == 1){
            holder.point.setText("-"+ rowsBean.getTrMoney());
            if(rowsBean.getAccount() == 0){
                holder.deal_name.setText("提现到个人账户");
            }else if( rowsBean.getAccount() == 1){
                holder.deal_name.setText("提现到公司账户");
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView  deal_name;
        TextView deal_time;
        TextView point;
    }

}
