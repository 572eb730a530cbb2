package com.ixdavia.jsb.ManagerAddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.types.CompanyAdressBean;

import java.util.List;

/**
 * 收货地址列表的适配器：联系人、电话、地址
 */
public class ManageAddressListAdapter extends BaseAdapter {
    private Context context;
    public List<CompanyAdressBean.RowsBean> channelList;

    public ManageAddressListAdapter(Context context, List<CompanyAdressBean.RowsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public CompanyAdressBean.RowsBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.address_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CompanyAdressBean.RowsBean rowsBean = getItem(position);
        holder.name.setText(rowsBean.getPaName());
        holder.phone.setText(rowsBean.getPaTelephone());
        holder.address.setText(rowsBean.getPaAddress());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView phone;
        TextView address;
    }
}
