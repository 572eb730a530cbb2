/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (payment cannot be had here).
 * pay() answers unpaid: resultStatus 6001 (the payment was not completed). Only a test's own
 * call to answer(status) changes the status it answers (e.g. "9000" paid, "8000" being confirmed).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "6001";
    private static volatile String status = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus that pay() answers from now on; null for unpaid again. */
    public static void answer(String resultStatus) {
        status = resultStatus == null ? UNPAID : resultStatus;
    }

    public String pay(String orderInfo) {
        String s = status;
        String memo = "9000".equals(s) ? "" : "支付未完成";
        return "resultStatus={" + s + "};memo={" + memo + "};result={}";
    }
}
