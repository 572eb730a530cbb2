/*
 * Feeds a ListView with purchased consultations, one item_consult_view row per
 * ConsultboughtBean.RowsBean. Most fields come from the nested counsellor object (logo, name,
 * level, online state), while cost, duration and purchase date come from the row itself. Rows are
 * recycled through a ViewHolder stored in the view tag, so child lookups happen once per inflated
 * row.
 */
package com.ixdavia.jsb.Personal.personalbuy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.types.ConsultboughtBean;
import com.ixdavia.jsb.utils.StringUtils;
import com.selnofen.networkutils.MyVolley;

import java.util.List;

public class ConsultAdapter extends BaseAdapter {

    private static final String TAG = "ConsultAdapter";
    private Context context;
    public List<ConsultboughtBean.RowsBean> channelList;

    public ConsultAdapter(Context context, List<ConsultboughtBean.RowsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {

        // A null list reports zero rows.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ConsultboughtBean.RowsBean getItem(int position) {
        // Null for a null or empty list, otherwise a direct index that expects a valid position.
        return channelList == null || channelList.size() == 0 ? null : channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        // New rows are inflated and their views cached once; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_consult_view, null);

            viewHolder = new ViewHolder();

            viewHolder.consulticon = (RoundImageView) convertView.findViewById(R.id.icon);
            viewHolder.consultjob = (TextView) convertView.findViewById(R.id.job);
            viewHolder.consultname = (TextView) convertView.findViewById(R.id.name);
            viewHolder.consultteacher = (TextView) convertView.findViewById(R.id.teacher);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.consultnow = (TextView) convertView.findViewById(R.id.now);
            viewHolder.sc = (TextView) convertView.findViewById(R.id.sc);
            viewHolder.buy_time = (TextView) convertView.findViewById(R.id.buy_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ConsultboughtBean.RowsBean couponBean = getItem(position);

        // The logo comes from the counsellor's URL via MyVolley's image loader, with a local
        // drawable as the default.
        viewHolder.consulticon.setImageUrl(couponBean.getCounsellor().getLogoUrl(), MyVolley.getImageLoader());
        viewHolder.consulticon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);

        // The verification label is fixed text for every row, not read from the data.
        viewHolder.consultjob.setText("已认证");
        viewHolder.consultname.setText(couponBean.getCounsellor().getProfName());
        viewHolder.consultteacher.setText(couponBean.getCounsellor().getProfLevel());
        viewHolder.money.setText(couponBean.getCost() + "元");
        // Online codes 0, 1 and 2 map to three labels; another code sets nothing, so a reused row
        // keeps its previous text.
        if (couponBean.getCounsellor().getOnline() == 0) {
            viewHolder.consultnow.setText("离线");
        } else if (couponBean.getCounsellor().getOnline() == 1) {
            viewHolder.consultnow.setText("在线");
        } else if (couponBean.getCounsellor().getOnline() == 2) {
            viewHolder.consultnow.setText("通话中");
        }
        // Duration is divided by 60 for the minutes label, so 1800 shows as 30.
        viewHolder.sc.setText("咨询时长：" + couponBean.getDuration() / 60 + "分");
        viewHolder.buy_time.setText("购买于：" + StringUtils.TimeString2Date(couponBean.getCreatedAt()));

        return convertView;
    }

    class ViewHolder {
        RoundImageView consulticon;
        TextView consultjob, consultname, consultteacher, money,  consultnow,sc,buy_time;

    }
}
