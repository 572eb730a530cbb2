package com.ixdavia.jsb.Mygoods;

import android.content.Context;

import com.ixdavia.jsb.types.GoodsBean;

import java.util.List;

/**
 * 专题表格的适配器：我的擅长的专题，擅长列表里可添加的专题（点击后移到另一个表格）
 */
public class OtherAdapter extends TextGridAdapter<GoodsBean.RowsBean> {

    public OtherAdapter(Context context, List<GoodsBean.RowsBean> channelList) {
        super(context, channelList);
    }

    @Override
    protected String getText(GoodsBean.RowsBean item) {
        return item.getTopicName();
    }
}
