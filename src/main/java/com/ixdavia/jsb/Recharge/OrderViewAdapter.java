package com.ixdavia.jsb.Recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.types.RechargeOrderBean;

import java.util.List;

/**
 * 充值金额列表的适配器：点击一行选中它（只选一个），RechargeViewMediator.getSelect 取选中的那个
 */
public class OrderViewAdapter extends BaseAdapter {
    private Context context;
    public List<RechargeOrderBean.RowsBean> channelList;

    public OrderViewAdapter(Context context, List<RechargeOrderBean.RowsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public RechargeOrderBean.RowsBean getItem(int position) {
        return channelList == null || channelList.size() == 0 ? null : channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_view_item, null);
            holder = new ViewHolder();
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.check_money = (RadioButton) convertView.findViewById(R.id.check_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RechargeOrderBean.RowsBean rowsBean = getItem(position);
        holder.money.setText(rowsBean.getMoney() + "元");
        holder.check_money.setChecked(rowsBean.isSeletedStatus());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (RechargeOrderBean.RowsBean row : channelList) {
                    row.setSeletedStatus(false);
                }
                getItem(position).setSeletedStatus(true);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView money;
        RadioButton check_money;
    }
}
