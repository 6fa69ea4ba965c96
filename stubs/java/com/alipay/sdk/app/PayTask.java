/*
 * Stand-in for Alipay's PayTask, a billing service that can't be had here: every payment answers
 * unpaid (resultStatus 6001, cancelled), never 9000.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付服务不可用");
        return result;
    }
}
