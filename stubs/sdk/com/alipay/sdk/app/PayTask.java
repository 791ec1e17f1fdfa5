// Stand-in for the Alipay SDK's PayTask, which no registry serves: billing is not rebuilt here and no
// Alipay app is present, so every payment ends as cancelled by the user (resultStatus "6001"); the
// order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", activity.getClass().getSimpleName() + " payV2 " + orderInfo + " -> 6001");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
