package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 咨询申请 (counselor/ques-list): the questions put to a counsellor
 */
public class InfoDeatailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private int uId;
            private int cId;
            private int anon;    //1 匿名
            private int account;    //0 个人 1 企业
            private int free;
            private CouponBean coupon;
            private String userPrice;
            private ConPriceBean conPrice;
            private String userName;
            private String userPic;
            private String number;
            private String question;
            private int serNum;
            private int proFlower;
            private long createdAt;    //秒
            private int proType;
            private int proId;

            public int getUId() {
                return uId;
            }

            public int getCId() {
                return cId;
            }

            public int getAnon() {
                return anon;
            }

            public int getAccount() {
                return account;
            }

            public int getFree() {
                return free;
            }

            public CouponBean getCoupon() {
                return coupon;
            }

            public String getUserPrice() {
                return userPrice;
            }

            public ConPriceBean getConPrice() {
                return conPrice;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPic() {
                return userPic;
            }

            public String getNumber() {
                return number;
            }

            public String getQuestion() {
                return question;
            }

            public int getSerNum() {
                return serNum;
            }

            public int getProFlower() {
                return proFlower;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public int getProType() {
                return proType;
            }

            public int getProId() {
                return proId;
            }

            public static class CouponBean {

                private int value;
                private int csnId;

                public int getValue() {
                    return value;
                }

                public int getCsnId() {
                    return csnId;
                }
            }

            public static class ConPriceBean {

                private String startPrice;    //"50.00"
                private String stepPrice;

                public String getStartPrice() {
                    return startPrice;
                }

                public String getStepPrice() {
                    return stepPrice;
                }
            }
        }
    }
}
