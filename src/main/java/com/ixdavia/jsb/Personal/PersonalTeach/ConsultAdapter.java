package com.ixdavia.jsb.Personal.PersonalTeach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.types.MyConsultBean;

import java.util.List;

public class ConsultAdapter extends BaseAdapter {

    private Context context;
    public List<MyConsultBean.RowsBean> channelList;

    public ConsultAdapter(Context context, List<MyConsultBean.RowsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public MyConsultBean.RowsBean getItem(int position) {
        return channelList!=null && channelList.size()!= 0 ? channelList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mylaw_view, null);
            holder = new ViewHolder();

            holder.moneysum = (TextView) convertView.findViewById(R.id.moneysum);
            holder.buy_user = (TextView) convertView.findViewById(R.id.buy_user);
            holder.titile = (TextView) convertView.findViewById(R.id.titile);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyConsultBean.RowsBean bean = getItem(position);
        holder.moneysum.setText(bean.getMoneySum());
        holder.buy_user.setText(bean.getUserCount()+"");
        holder.titile.setText(bean.getTitle());

        return convertView;
    }

    class ViewHolder {
        public TextView moneysum;
        public TextView buy_user;
        public TextView titile;
    }
}
