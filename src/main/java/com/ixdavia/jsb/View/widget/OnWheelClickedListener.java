package com.ixdavia.jsb.View.widget;

/**
 * Wheel item click callback interface.
 * <p>The onItemClicked() method is called when user click on wheel item.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when user click on wheel item
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
