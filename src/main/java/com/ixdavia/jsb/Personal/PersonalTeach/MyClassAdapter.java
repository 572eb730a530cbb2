package com.ixdavia.jsb.Personal.PersonalTeach;

import android.content.Context;

import com.ixdavia.jsb.types.ClassBean;

import java.util.List;

/**
 * 我的在线课堂列表的适配器：与我的解读列表相同的一行（标题、购买人数、金额）
 */
public class MyClassAdapter extends MyLawExplainAdapter {

    public MyClassAdapter(Context context, List<ClassBean.RowsBean> channelList) {
        super(context, channelList);
    }
}
