/*
 * Holds only a proMoney String, in a public field with no accessors.
 */
package com.ixdavia.jsb.types;

public class ConsultMoney {
    public String proMoney;
}
