package com.ixdavia.jsb.types;

import java.util.List;

/**
 * 咨询详情 (counselor/consult): one consultation and its calls
 */
public class InfoDeatailFialBean {

    private List<StatusBean> status;
    private int ctAnon;    //1 匿名
    private int ctId;
    private int ctUid;
    private int ctCid;
    private int proType;
    private int proId;
    private int serNum;
    private String userPic;
    private String userPrice;
    private String conName;
    private String number;
    private int free;
    private int account;    //0 个人 1 企业
    private int proFlower;
    private CouponBean coupon;
    private ConPriceBean conPrice;

    public List<StatusBean> getStatus() {
        return status;
    }

    public int getCtAnon() {
        return ctAnon;
    }

    public int getCtId() {
        return ctId;
    }

    public int getCtUid() {
        return ctUid;
    }

    public int getCtCid() {
        return ctCid;
    }

    public int getProType() {
        return proType;
    }

    public int getProId() {
        return proId;
    }

    public int getSerNum() {
        return serNum;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserPrice() {
        return userPrice;
    }

    public String getConName() {
        return conName;
    }

    public String getNumber() {
        return number;
    }

    public int getFree() {
        return free;
    }

    public int getAccount() {
        return account;
    }

    public int getProFlower() {
        return proFlower;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public ConPriceBean getConPrice() {
        return conPrice;
    }

    public static class StatusBean {

        private int status;    //1 未接通 2 用户已取消 3 通话时长
        private long time;    //秒
        private long duration;    //秒

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }

        public long getDuration() {
            return duration;
        }
    }

    public static class CouponBean {

        private int csnId;
        private int value;

        public int getCsnId() {
            return csnId;
        }

        public int getValue() {
            return value;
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
