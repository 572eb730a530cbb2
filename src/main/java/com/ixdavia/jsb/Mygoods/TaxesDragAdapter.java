package com.ixdavia.jsb.Mygoods;

import android.content.Context;

import com.ixdavia.jsb.types.TaxesBean;

import java.util.List;

/**
 * 用户已选税种（DragGrid）的适配器：与 TaxesOtherAdapter 显示和增删相同
 */
public class TaxesDragAdapter extends TaxesOtherAdapter {

    public TaxesDragAdapter(Context context, List<TaxesBean.RowsBean> channelList) {
        super(context, channelList);
    }
}
