/*
 * Renders bank-card rows as a single-choice list with a radio button per row, showing each card's
 * bank name and number. Selection lives in a map keyed by the row position as a string. A click
 * clears every entry, reports the click to the BankSelectListener, stores the clicked row's
 * checked state, and redraws. getView then reads the map to set each button, so at most one row
 * shows as checked after a redraw.
 */
package com.ixdavia.jsb.ManageBank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.types.BankCardBean;

import java.util.HashMap;
import java.util.List;

public class ManageBankListAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the same list the mediator passed in, and its callback indexes that list by the
     * reported position.
     */
    public List<BankCardBean.RowsBean> channelList;
    private TextView bank_name;

    private static final String TAG = "CompanyOnclikItemAcapter";
    private boolean isItemShow = false;
    private boolean isChanged = false;
    boolean isVisible = true;
    public int remove_position = -1;
    private BankSelectListener listener;
    /**
     * Keys are String.valueOf(position). True marks the selected row, and rows never drawn have no
     * entry.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public ManageBankListAdapter(Context context, List<BankCardBean.RowsBean> channelList, BankSelectListener bankSelectListener) {
        this.context = context;
        this.channelList = channelList;
        listener = bankSelectListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public BankCardBean.RowsBean getItem(int position) {
        // Returns null only when the list is null or empty. Otherwise the position is passed
        // straight to get.
        return channelList == null || channelList.size() == 0 ? null : channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not used, so the text, click
        // listener and checked state are always set fresh.
        View view = LayoutInflater.from(context).inflate(R.layout.blank_list_item, null);
        bank_name = (TextView) view.findViewById(R.id.bank_name);
        BankCardBean.RowsBean bankCardBean = getItem(position);
        bank_name.setText(bankCardBean.getPbBank());
        TextView bank_num = (TextView) view.findViewById(R.id.bank_num);
        bank_num.setText(bankCardBean.getPbNumber());
        final RadioButton radioButton = (RadioButton) view.findViewById(R.id.check_yh);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every entry is reset before the clicked row is stored. For example, with
                // {"0":true}, a click on row 2 gives {"0":false,"2":true}.
                for (String key : states.keySet()) {
                    states.put(key, false);

                }
                if (listener != null) {
                    // The listener fires before the map is updated, so it sees the button's own
                    // checked state rather than the map's.
                    listener.onListener(position, radioButton.isChecked());
                }
                        /*
                             * 将选择的设置为true
                             */
                states.put(String.valueOf(position), radioButton.isChecked());
                // The redraw makes getView re-apply the map, which unchecks the row that was
                // selected before.
                notifyDataSetChanged();

            }
        });
        boolean res=false;
                 /*
                 * 此处设置根据状态判断radiobutton的选中情况
                 */
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
        }
        else
            res = true;

        radioButton.setChecked(res);
        return view;
    }
}
