package com.ixdavia.jsb.types;

/**
 * 账户余额：个人(profession)与企业(company)，数字字符串
 */
public class BuyBean {

    private String company;
    private String profession;

    public String getCompany() {
        return company;
    }

    public String getProfession() {
        return profession;
    }
}
