package com.ixdavia.jsb.types;

/**
 * 优惠券（user/{id}/maxcoupon 接口直接返回一张券：RowsBean）
 */
public class CouponBean {

    public static class RowsBean {

        private int csnId;
        private int value;

        public int getCsnId() {
            return csnId;
        }

        public int getValue() {
            return value;
        }
    }
}
