package com.ixdavia.jsb.Invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.types.InvoiceBean;

import java.util.List;

/**
 * 发票抬头列表的适配器
 */
public class InvoiceListAdapter extends BaseAdapter {
    private Context context;
    public List<InvoiceBean.RowsBean> channelList;

    public InvoiceListAdapter(Context context, List<InvoiceBean.RowsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public InvoiceBean.RowsBean getItem(int position) {
        return channelList == null || channelList.size() == 0 ? null : channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.text_list_item, null);
            holder = new ViewHolder();
            holder.text_item = (TextView) convertView.findViewById(R.id.text_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text_item.setText(getItem(position).getInvoiceTo());
        return convertView;
    }

    class ViewHolder {
        TextView text_item;
    }
}
