package com.ixdavia.jsb.View;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择框；DatePickerView.OnDateSetListener 即 DatePickerDialog.OnDateSetListener
 */
public class DatePickerView extends DatePickerDialog {

    public DatePickerView(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    public void myShow() {
        show();
    }
}
