/*
 * Callback receiving the list position of a tapped contact row.
 */
package com.ixdavia.jsb.Contacts;

public interface SmsListener {
    void onListener(int position);
}
