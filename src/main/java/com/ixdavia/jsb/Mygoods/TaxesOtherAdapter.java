package com.ixdavia.jsb.Mygoods;

import android.content.Context;

import com.ixdavia.jsb.types.TaxesBean;

import java.util.List;

/**
 * 税种表格的适配器：我的擅长的税种，擅长列表里可添加的税种（点击后移到另一个表格）
 */
public class TaxesOtherAdapter extends TextGridAdapter<TaxesBean.RowsBean> {

    public TaxesOtherAdapter(Context context, List<TaxesBean.RowsBean> channelList) {
        super(context, channelList);
    }

    @Override
    protected String getText(TaxesBean.RowsBean item) {
        return item.getTaxesName();
    }
}
