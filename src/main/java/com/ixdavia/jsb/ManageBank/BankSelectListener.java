/*
 * Callback that reports which bank row's radio button was clicked and whether it is checked.
 */
package com.ixdavia.jsb.ManageBank;

public interface BankSelectListener {
    void onListener(int position, boolean check);
}
