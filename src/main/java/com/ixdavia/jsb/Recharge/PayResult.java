package com.ixdavia.jsb.Recharge;

import android.text.TextUtils;

/**
 * 支付宝支付结果：PayTask.pay 返回 "resultStatus={9000};memo={...};result={...}"，
 * 这里取出 resultStatus（9000 成功，8000 确认中，其它失败）
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String prefix = "resultStatus={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return;
        }
        start += prefix.length();
        int end = rawResult.indexOf('}', start);
        if (end >= 0) {
            resultStatus = rawResult.substring(start, end);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
