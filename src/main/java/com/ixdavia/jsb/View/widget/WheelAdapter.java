package com.ixdavia.jsb.View.widget;

/**
 * Wheel adapter interface
 * 
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 *
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the wheel width. If it is less than or equal to 0 then it is ignored
	 * 
	 * @return the maximum item length or <=0
	 */
	public int getMaximumLength();
}
