package com.ixdavia.jsb.Mygoods;

import android.content.Context;

import com.ixdavia.jsb.types.GoodsBean;

import java.util.List;

/**
 * 用户已选专题（DragGrid）的适配器：与 OtherAdapter 显示和增删相同
 */
public class DragAdapter extends OtherAdapter {

    public DragAdapter(Context context, List<GoodsBean.RowsBean> channelList) {
        super(context, channelList);
    }
}
