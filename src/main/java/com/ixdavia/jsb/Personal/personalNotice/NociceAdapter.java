package com.ixdavia.jsb.Personal.personalNotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.types.NoticeBean;
import com.selnofen.networkutils.MyVolley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的邀标：行与邀标公告列表相同（activity_notice_item）
 */
public class NociceAdapter extends BaseAdapter {

    private Context context;
    public List<NoticeBean.RowsBean> channelList;

    public NociceAdapter(Context context, List<NoticeBean.RowsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public NoticeBean.RowsBean getItem(int position) {
        return channelList == null || channelList.size() == 0 ? null : channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_notice_item, null);
            holder = new ViewHolder();
            holder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
            holder.topic = (TextView) convertView.findViewById(R.id.topic);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.describe = (TextView) convertView.findViewById(R.id.describe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NoticeBean.RowsBean bean = getItem(position);
        //logo 图片
        holder.icon.setImageUrl(bean.getLogoUrl(), MyVolley.getImageLoader());
        holder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
        //标题
        holder.topic.setText(bean.getTitle());
        //截止时间
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(bean.getExpiredTime() * 1000l));
        holder.time.setText("截止至" + date);
        //城市
        holder.city.setText(bean.getCityName());
        //价格
        holder.money.setText(bean.getBidPrice() + "元");
        //需求
        holder.describe.setText(bean.getBidContent());

        return convertView;
    }

    class ViewHolder {
        RoundImageView icon;
        TextView topic, time, city, money, describe;
    }
}
