package com.ixdavia.jsb.Mygoods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.types.TaxesBean;

import java.util.List;

/**
 * 税种表格的适配器：我的擅长的税种，擅长列表里可添加的税种（点击后移到另一个表格）
 */
public class TaxesOtherAdapter extends BaseAdapter {
    private Context context;
    public List<TaxesBean.RowsBean> channelList;
    /** false: the item just added (the last one) shows empty until its move animation ends */
    boolean isVisible = true;
    /** the item being moved away shows empty until remove() */
    public int remove_position = -1;

    public TaxesOtherAdapter(Context context, List<TaxesBean.RowsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public TaxesBean.RowsBean getItem(int position) {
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
        holder.text_item.setText(getItem(position).getTaxesName());
        if ((!isVisible && position == channelList.size() - 1) || position == remove_position) {
            holder.text_item.setText("");
        }
        return convertView;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /** 添加到最后一个 */
    public void addItem(TaxesBean.RowsBean channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /** 标记要移走的项（移动动画期间显示为空） */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /** 移走标记的项 */
    public void remove() {
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView text_item;
    }
}
