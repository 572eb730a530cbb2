package com.ixdavia.jsb.Personal.personalbuy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.types.ExplainBoughtBean;
import com.ixdavia.jsb.utils.StringUtils;

import java.util.List;

/**
 * 已购政策解读：行与法规列表相同（activity_law_item），conNum/supNum 即特约解读/高手解读数
 */
public class AnalysisAdapter extends BaseAdapter {

    private Context context;
    public List<ExplainBoughtBean.RowsBean> channelList;

    public AnalysisAdapter(Context context, List<ExplainBoughtBean.RowsBean> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ExplainBoughtBean.RowsBean getItem(int position) {
        return channelList == null || channelList.size() == 0 ? null : channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_law_item, null);

            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.before = (TextView) convertView.findViewById(R.id.before);
            viewHolder.order = (TextView) convertView.findViewById(R.id.order);
            viewHolder.top = (TextView) convertView.findViewById(R.id.top);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ExplainBoughtBean.RowsBean bean = getItem(position);
        viewHolder.title.setText(bean.getTitle());
        viewHolder.before.setText("购买于" + StringUtils.TimeString2Date(bean.getCreatedAt()));
        viewHolder.order.setText("特约解读(" + bean.getConNum() + ")");
        viewHolder.top.setText("高手解读(" + bean.getSupNum() + ")");

        return convertView;
    }

    class ViewHolder {
        TextView title, before, order, top;
    }
}
