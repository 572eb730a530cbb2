package com.ixdavia.jsb.Company;

import android.content.Context;

import com.ixdavia.jsb.Mygoods.IndustryOtherDragAdapter;
import com.ixdavia.jsb.types.IndustryBean;

import java.util.List;

/**
 * 所属行业表格的适配器（点击一项选为公司的行业）：行业名显示在 text_item，与擅长的行业表格相同
 */
public class CompanyOnclikItemAcapter extends IndustryOtherDragAdapter {

    public CompanyOnclikItemAcapter(Context context, List<IndustryBean.RowsBean> channelList) {
        super(context, channelList);
    }
}
