package com.ixdavia.jsb.Invoice;

import android.content.Context;

import com.ixdavia.jsb.Mygoods.TextGridAdapter;
import com.ixdavia.jsb.types.InvoiceBean;

import java.util.List;

/**
 * 发票抬头列表的适配器
 */
public class InvoiceListAdapter extends TextGridAdapter<InvoiceBean.RowsBean> {

    public InvoiceListAdapter(Context context, List<InvoiceBean.RowsBean> channelList) {
        super(context, channelList);
    }

    @Override
    protected String getText(InvoiceBean.RowsBean item) {
        return item.getInvoiceTo();
    }
}
