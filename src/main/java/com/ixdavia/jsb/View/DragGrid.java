package com.ixdavia.jsb.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 用户已选频道的GridView（GoodsListActivity用instanceof区分点击的是哪个表格）
 */
public class DragGrid extends OtherGridView {

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
