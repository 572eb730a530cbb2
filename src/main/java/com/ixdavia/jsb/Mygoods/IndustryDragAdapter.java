package com.ixdavia.jsb.Mygoods;

import android.content.Context;

import com.ixdavia.jsb.types.IndustryBean;

import java.util.List;

/**
 * 用户已选行业（DragGrid）的适配器：与 IndustryOtherDragAdapter 显示和增删相同
 */
public class IndustryDragAdapter extends IndustryOtherDragAdapter {

    public IndustryDragAdapter(Context context, List<IndustryBean.RowsBean> channelList) {
        super(context, channelList);
    }
}
