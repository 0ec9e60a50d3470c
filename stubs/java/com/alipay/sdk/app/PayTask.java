// Stand-in for the Alipay SDK com.alipay.sdk.app.PayTask: no payment can be made here, so every payment ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Always answers as Alipay does when the payment is not completed: resultStatus "6001"
     * (never "9000"), an empty result and a readable memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付宝不可用，支付未完成");
        return result;
    }
}
