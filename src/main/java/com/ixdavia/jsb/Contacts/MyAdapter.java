/*
 * Binds a list of People rows to a list view, showing each name, a letter header where a row's
 * pinyin differs from the row above, and a check mark on the one selected row. Tapping a row's
 * check area moves that single selection, tracked by index in previous, then reports the position
 * to the SmsListener and redraws the list. Header grouping relies on the list already being
 * ordered by pinyin, for example by People.compareTo.
 */
package com.ixdavia.jsb.Contacts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdavia.jsb.R;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {
    private ArrayList<People> list;
    private Context context;
    private SmsListener mListener;
    /**
     * Index of the currently checked row, or -1 when none is checked; kept in step with the
     * isCheck flags on the items.
     */
    private int previous = -1;


    public MyAdapter(Context context, ArrayList<People> list, SmsListener mListener) {
        this.context = context;
        this.list = list;
        this.mListener = mListener;
    }

    public int getCount() {
        return list.size();
    }

    public People getItem(int position) {
        return list.get(position);
    }

    /**
     * Uses the position as the id, so ids shift if the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled rows keep their ViewHolder in the view tag, so inflation happens only for a
        // fresh row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_contacts_item, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        People people = list.get(position);

        holder.name.setText(TextUtils.isEmpty(people.name) ? "" : people.name);
        holder.icon.setBackgroundResource(R.drawable.activity_contacts_user);
        // A new listener is set on each bind, so the captured position matches the row this
        // recycled view now shows.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                People item = getItem(position);
                if (item != null) {

                    // Clears the old selection first: with row 2 checked, tapping row 5 unchecks
                    // 2, checks 5 and sets previous to 5, while tapping row 2 again leaves nothing
                    // checked and previous at -1.
                    if (previous != -1) {
                        People previousitem = getItem(previous);
                        previousitem.isCheck = false;
                    }

                    if (previous == position) {
                        item.isCheck = false;
                    }

                    if (previous == position) {
                        item.isCheck = false;
                        previous = -1;
                    } else {
                        item.isCheck = true;
                        previous = position;
                    }
                    if (mListener != null) {
                        mListener.onListener(position);
                    }
                    // Redraws all rows so both the old and the new check marks update.
                    notifyDataSetChanged();
                }
            }
        });

        String currentWord = people.pinyin;

        // A header shows only where pinyin changes: with rows A, A, B the header shows on rows 0
        // and 2 and hides on row 1.
        if (position > 0) {
            String lastWord = list.get(position - 1).pinyin;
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

        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // the selection changes.
        if (people.isCheck) {
            holder.cb_check.setVisibility(View.VISIBLE);
            Log.e("tag", "getView================true");
        } else {
            holder.cb_check.setVisibility(View.INVISIBLE);
            Log.e("tag", "getView================false");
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
         * Returns the holder cached in the view tag, creating and caching one on first use, so the
         * findViewById lookups run once per inflated row.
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
