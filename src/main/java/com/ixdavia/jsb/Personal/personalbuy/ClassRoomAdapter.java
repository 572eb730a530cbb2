/*
 * Feeds a ListView with purchased classes, one item_classroom_view row per
 * ClassboughtBean.RowsBean in channelList. Rows are recycled through a ViewHolder kept in the view
 * tag, so child lookups happen once per inflated row and getView only rebinds the image, title,
 * price, purchase date and status text.
 */
package com.ixdavia.jsb.Personal.personalbuy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.types.ClassboughtBean;
import com.ixdavia.jsb.utils.StringUtils;
import com.selnofen.networkutils.MyVolley;
import com.android.volley.toolbox.NetworkImageView;

import java.util.HashMap;
import java.util.List;

public class ClassRoomAdapter extends BaseAdapter {

    private static final String TAG = "ClassRoomAdapter";
    private Context context;
    public List<ClassboughtBean.RowsBean> channelList;
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public ClassRoomAdapter(Context context, List<ClassboughtBean.RowsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ClassboughtBean.RowsBean getItem(int position) {
        // Returns null for a null or empty list; otherwise it indexes directly, so position must
        // lie inside the list.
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
        // Only a fresh row is inflated and its child views cached in a ViewHolder; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_classroom_view, null);

            viewHolder = new ViewHolder();

            viewHolder.icon = (NetworkImageView) convertView.findViewById(R.id.icon);
            viewHolder.class_title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.yes_or_no = (TextView) convertView.findViewById(R.id.yes_or_no);
            viewHolder.buy_time = (TextView) convertView.findViewById(R.id.buy_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ClassboughtBean.RowsBean couponBean = getItem(position);
        // The image loads from the row's URL through MyVolley's image loader, with a local
        // drawable set as the default.
        viewHolder.icon.setImageUrl(couponBean.getImageUrl(), MyVolley.getImageLoader());
        viewHolder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);

        viewHolder.class_title.setText(couponBean.getTitle());
        viewHolder.buy_time.setText("购买于"+ StringUtils.TimeString2Date(couponBean.getCreatedAt()));
        // The price is joined to the yuan sign, so a price of 99 shows as "99元".
        viewHolder.money.setText(couponBean.getPrice() + "元");
        viewHolder.name.setText(couponBean.getTitle());
        // Status 0, 1 and 2 each select a label; any other value sets no text, leaving whatever
        // the row already showed.
        if (couponBean.getStatus() == 0) {
            viewHolder.yes_or_no.setText("已结束");
        } else if (couponBean.getStatus() == 1) {
            viewHolder.yes_or_no.setText("正在直播");
        } else if (couponBean.getStatus() == 2) {
            viewHolder.yes_or_no.setText("预告");
        }

        return convertView;
    }

    class ViewHolder {
        NetworkImageView icon;
        TextView class_title,money,name,yes_or_no,buy_time;

    }
}
