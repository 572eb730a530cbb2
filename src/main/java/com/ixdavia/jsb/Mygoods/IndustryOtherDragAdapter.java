package com.ixdavia.jsb.Mygoods;

import android.content.Context;

import com.ixdavia.jsb.types.IndustryBean;

import java.util.List;

/**
 * 行业表格的适配器：我的擅长的行业，擅长列表里可添加的行业（点击后移到另一个表格）
 */
public class IndustryOtherDragAdapter extends TextGridAdapter<IndustryBean.RowsBean> {

    public IndustryOtherDragAdapter(Context context, List<IndustryBean.RowsBean> channelList) {
        super(context, channelList);
    }

    @Override
    protected String getText(IndustryBean.RowsBean item) {
        return item.getName();
    }
}
