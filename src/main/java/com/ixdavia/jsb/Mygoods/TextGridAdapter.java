package com.ixdavia.jsb.Mygoods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.R;

import java.util.List;

/**
 * 擅长表格（专题、税种、行业）的适配器：一项一个 text_item，点击后移到另一个表格
 */
public abstract class TextGridAdapter<T> extends BaseAdapter {
    private Context context;
    public List<T> channelList;
    /** false: the item just added (the last one) shows empty until its move animation ends */
    boolean isVisible = true;
    /** the item being moved away shows empty until remove() */
    public int remove_position = -1;

    public TextGridAdapter(Context context, List<T> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public T getItem(int position) {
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
        holder.text_item.setText(getText(getItem(position)));
        if ((!isVisible && position == channelList.size() - 1) || position == remove_position) {
            holder.text_item.setText("");
        }
        return convertView;
    }

    /** the text shown for an item */
    protected abstract String getText(T item);

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /** 添加到最后一个 */
    public void addItem(T channel) {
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
