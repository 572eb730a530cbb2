/*
 * Binds followed-user rows to list items. The adapter holds whatever list setData last gave it and
 * reports that list's size as its count, and each getView fills one item view, new or recycled,
 * from a single row. Tapping a row's icon opens ConsultPeopleActivity for that followed user.
 * After setData the caller has to call notifyDataSetChanged for the list to redraw, as
 * ConcernMediator does.
 */
package com.ixdavia.jsb.Personal.Concern;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavia.jsb.Consult.ConsultPeople.ConsultPeopleActivity;
import com.ixdavia.jsb.R;
import com.ixdavia.jsb.View.RoundImageView;
import com.ixdavia.jsb.types.ConcernBean;
import com.selnofen.networkutils.MyVolley;

import java.util.List;

public class ConcernAdapter extends BaseAdapter {
    private Context mCtx;
    /**
     * Held by reference, not copied, and null until setData first runs.
     */
    private List<ConcernBean.RowsBean> rows;

    public ConcernAdapter(Context ctx) {
        mCtx = ctx;
    }

    public void setData(List<ConcernBean.RowsBean> d) {
        rows = d;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0; a list of 3 rows gives 3.
        return rows != null && rows.size()>0 ? rows.size() : 0;
    }

    @Override
    public ConcernBean.RowsBean getItem(int position) {
        // Returns null when there are no rows, otherwise the row at that position.
        return rows != null && rows.size()>0 ? rows.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        // On first creation the child views are looked up once and cached in a ViewHolder stored
        // as the view's tag; recycled views reuse those cached references.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mCtx, R.layout.item_concern_view, null);
            mViewHolder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
            mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
            mViewHolder.describe = (TextView) convertView.findViewById(R.id.describe);
            mViewHolder.flower = (TextView) convertView.findViewById(R.id.flower);
            mViewHolder.leixing = (TextView) convertView.findViewById(R.id.leixing);
            mViewHolder.people = (TextView) convertView.findViewById(R.id.people);
            mViewHolder.consult_people = (TextView) convertView.findViewById(R.id.consult_people);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // getView is only asked for positions below getCount, so a non-empty rows list is in place
        // whenever this runs.
        final ConcernBean.RowsBean rowsBean = rows.get(position);
        mViewHolder.icon.setImageUrl(rowsBean.getLogoUrl(), MyVolley.getImageLoader());
        mViewHolder.icon.setDefaultImageResId(R.drawable.activity_nitice_item_icon);
        // Copied into a final local so the click listener set on this binding captures this row's
        // id; the listener is replaced each time the view is rebound.
        final int followId = rowsBean.getFollowUid();
        mViewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen gets type "2" and the followed user's id as a string, for
                // example followUid 57 gives professionId "57".
                Intent intent = new Intent(mCtx, ConsultPeopleActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("professionId", "" + followId);
                mCtx.startActivity(intent);
            }
        });
        mViewHolder.people.setText("服务：" + rowsBean.getSerNum());
        mViewHolder.name.setText("" + rowsBean.getProName());
        // The 擅长 line joins topic names, then tax names, then industry names, each followed by a
        // backslash, and skips null entries. For example, topics [A, B], taxes [C] and no
        // industries give "擅长：A\B\C\".
        StringBuilder stringBuilder = new StringBuilder();

        List<ConcernBean.RowsBean.AdeptBean.TopicBean> topicbean = rowsBean.getAdeptBean().getTopic();
        if (topicbean != null && topicbean.size() > 0) {
            for (int i = 0; i < topicbean.size(); i++) {
                ConcernBean.RowsBean.AdeptBean.TopicBean topicBean = topicbean.get(i);
                if (topicBean != null) {
                    String topicName = topicBean.getTopicName();
                    stringBuilder.append(topicName + "\\");
                }
            }
        }

        List<ConcernBean.RowsBean.AdeptBean.TaxesBean> taxes = rowsBean.getAdeptBean().getTaxes();
        if (taxes != null && taxes.size() > 0) {
            for (int i = 0; i < taxes.size(); i++) {
                ConcernBean.RowsBean.AdeptBean.TaxesBean taxesBean = taxes.get(i);
                if (taxesBean != null) {
                    String taxesName = taxesBean.getTaxesName();
                    stringBuilder.append(taxesName + "\\");
                }
            }
        }
        List<ConcernBean.RowsBean.AdeptBean.IndustryBean> indu = rowsBean.getAdeptBean().getIndustry();
        if (indu != null && indu.size() > 0) {
            for (int i = 0; i < indu.size(); i++) {
                ConcernBean.RowsBean.AdeptBean.IndustryBean induBean = indu.get(i);
                if (induBean != null) {
                    String industryName = induBean.getName();
                    stringBuilder.append(industryName + "\\");
                }
            }
        }
        mViewHolder.describe.setText("擅长：" + stringBuilder.toString());
        mViewHolder.flower.setText("" + rowsBean.getProFlower());
        ConcernBean.RowsBean.LevelBean level = rowsBean.getLevel();
        // The level text is written only when the row carries a level.
        if (level != null) {
            String levelName = level.getLevelName();
            mViewHolder.consult_people.setText(levelName);
        }
        return convertView;

    }

    /**
     * Caches an item's child views so rebinding skips repeated findViewById lookups.
     */
    static class ViewHolder {
        public RoundImageView icon;
        public TextView name;
        public TextView describe;
        public TextView flower;
        public TextView leixing;
        public TextView people;
        public TextView consult_people;
    }
}
