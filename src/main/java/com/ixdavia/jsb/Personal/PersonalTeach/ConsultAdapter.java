package com.ixdavia.jsb.Personal.PersonalTeach;

import android.content.Context;

import com.ixdavia.jsb.types.MyConsultBean;

import java.util.List;

/**
 * 我的咨询列表的适配器：与我的解读列表相同的一行（标题、购买人数、金额）
 */
public class ConsultAdapter extends MyLawExplainAdapter {

    public ConsultAdapter(Context context, List<MyConsultBean.RowsBean> channelList) {
        super(context, channelList);
    }
}
