/*
 * Holds one contact's name, phone, pinyin sort key, icon and selection flag, and orders contacts
 * by pinyin.
 */
package com.ixdavia.jsb.Contacts;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class People implements Comparable<People> {
    public String name;
    public String phone;
    public String pinyin;//拼音
    public Bitmap icon;
    public boolean isCheck;

    /**
     * Before comparing, sets pinyin to "#" on either contact whose name is empty, so nameless
     * contacts share one key; this changes the compared objects themselves.
     */
    @Override
    public int compareTo(People another) {
        if (TextUtils.isEmpty(this.name)) {
            this.pinyin = "#";
        }
        if (TextUtils.isEmpty(another.name)) {
            another.pinyin = "#";
        }
        return this.pinyin.compareTo(another.pinyin);
    }

    @Override
    public String toString() {
        return "People{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", icon=" + icon +
                ", isCheck=" + isCheck +
                '}';
    }
}
