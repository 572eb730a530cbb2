/*
 * Holds one named entry, ordered by its pinyin string.
 */
package com.ixdavia.jsb.types;

import android.text.TextUtils;

public class AddressBean implements Comparable<AddressBean> {
    public String peName;
    public int peId;
    public int pePid;
    public String pinyin;
    public boolean isCheck;

    @Override
    public int compareTo(AddressBean another) {
        if (TextUtils.isEmpty(this.peName)) {
            this.pinyin = "#";
        }

        if (TextUtils.isEmpty(another.peName)) {
            another.pinyin = "#";
        }

        return this.pinyin.compareTo(another.pinyin);
    }

    @Override
    public String toString() {
        return "AddressBean{" +
                "peName='" + peName + '\'' +
                ", peId=" + peId +
                ", pePid=" + pePid +
                ", pinyin='" + pinyin + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
