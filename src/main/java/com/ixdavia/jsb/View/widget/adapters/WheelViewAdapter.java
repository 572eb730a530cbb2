package com.ixdavia.jsb.View.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter
 *
 */
public interface WheelViewAdapter {
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object to register. This should not be null.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter.
     * @param observer the object to unregister. This should not be null.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays an empty wheel item placed before the first or after the last wheel item.
     * @param convertView the old view to reuse if possible. Note: You should check that this view is non-null and of an
     *        appropriate type before using. If it is not possible to convert this view to display the correct data, this
     *        method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel empty item view.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Get a View that displays the data at the specified position in the data set.
     * @param index the item index
     * @param convertView the old view to reuse if possible. Note: You should check that this view is non-null and of an
     *        appropriate type before using. If it is not possible to convert this view to display the correct data, this
     *        method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item view.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get the count of items in the data set represented by this Adapter.
     * @return count of items.
     */
    int getItemsCount();
}
