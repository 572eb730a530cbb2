/*
 * Callback the adapter fires with the tapped row's position.
 */
package com.ixdavia.jsb.Address;

public interface AddressListener {

    /**
     * 用于监听数据的更改
     *
     * @param position
     */
    void onListener(int position);
}
