/*
 * Feeds the city list into a ListView, showing each name with a letter header and a check mark. A
 * header appears only when a row's pinyin initial differs from the row above, so the list must
 * already be sorted or grouped by initial. Tapping a row's check area makes it the single checked
 * item, tracked by its index in previous. The adapter then reports the position to the
 * AddressListener and redraws. Rows are recycled, and their views are cached in a ViewHolder kept
 * in the view tag.
 */
package com.ixdavia.jsb.Address;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;
import com.ixdavia.jsb.types.AddressBean;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<AddressBean> list;

    /**
     * Index of the row checked last, or -1 while nothing has been checked; only one row is cleared
     * per tap, so this must point at the sole checked row.
     */
    private int previous = -1;

    private AddressListener listener;

    public AddressAdapter(Context context, ArrayList<AddressBean> list, AddressListener listener) {
        super();
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null; an empty list simply shows no rows.
        return list.size();
    }

    @Override
    public AddressBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Only a fresh row is inflated; recycled rows keep their layout and cached holder.
            convertView = View.inflate(context, R.layout.activity_contacts_item, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        AddressBean people = list.get(position);

        // A null or empty name shows as an empty label, not the text "null".
        holder.name.setText(TextUtils.isEmpty(people.peName) ? "" : people.peName);

        // A new click listener is set on every bind, so a recycled row always reports its current
        // position.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddressBean item = getItem(position);
                if (item != null) {
                    // With selections made only here, the tapped row always ends up checked:
                    // tapping row 3 then row 5 clears 3 and checks 5, and tapping row 3 twice
                    // clears it and then re-checks it.
                    if (previous != -1) {
                        AddressBean previousitem = getItem(previous);
                        previousitem.isCheck = false;
                    }

                    if (previous == position) {
                        item.isCheck = false;
                    }
                    if (item.isCheck) {
                        item.isCheck = false;
                    } else {
                        item.isCheck = true;
                        previous = position;
                    }

                    // The listener is told about every tap, whether the row ended up checked or
                    // not.
                    if (listener != null) {
                        listener.onListener(position);
                    }

                    // A redraw is needed so the previously checked row hides its check mark.
                    notifyDataSetChanged();
                }
            }
        });

        // pinyin must be non-null, because equals is called on it below.
        String currentWord = people.pinyin;

        if (position > 0) {
            String lastWord = list.get(position - 1).pinyin;

            // Example: initials B, B, C at rows 0, 1, 2 give headers on rows 0 and 2 only; row 0
            // always has one.
            if (currentWord.equals(lastWord)) {
                holder.first_word.setVisibility(View.GONE);
            } else {
                holder.first_word.setVisibility(View.VISIBLE);
                holder.first_word.setText(currentWord);
            }
        } else {
            holder.first_word.setVisibility(View.VISIBLE);
            holder.first_word.setText(currentWord);
        }

        if (people.isCheck) {
            holder.cb_check.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether a
            // row is checked or not.
            holder.cb_check.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView first_word;
        ImageView cb_check;
        RelativeLayout check;
        ImageView icon;

        public ViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
            first_word = (TextView) convertView.findViewById(R.id.first_word);
            cb_check = (ImageView) convertView.findViewById(R.id.cb_check);
            check = (RelativeLayout) convertView.findViewById(R.id.check);
            icon = (ImageView) convertView.findViewById(R.id.icon);
        }

        /**
         * findViewById runs once per row view; later binds reuse the holder stored in the tag.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
