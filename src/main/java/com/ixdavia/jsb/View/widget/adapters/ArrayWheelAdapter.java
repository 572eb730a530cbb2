package com.ixdavia.jsb.View.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组数据的滚轮适配器，每项一行文字
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context mContext;
    private final T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // 数组不会变化，无需通知
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return newTextView("");
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return newTextView(String.valueOf(mItems[index]));
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    private TextView newTextView(String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setPadding(0, 15, 0, 15);
        return textView;
    }
}
