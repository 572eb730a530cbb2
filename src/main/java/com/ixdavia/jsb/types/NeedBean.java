/*
 * Holds a single int, popularizePrice, which defaults to 0, with a toString that prints it bare.
 */
package com.ixdavia.jsb.types;

public class NeedBean {

    private int popularizePrice;

    public int getPopularizePrice() {
        return popularizePrice;
    }

    public void setPopularizePrice(int popularizePrice) {
        this.popularizePrice = popularizePrice;
    }

    @Override
    public String toString() {
        return "NeedBean{" +
                "popularizePrice=" + popularizePrice +
                '}';
    }
}
