// Stand-in for Alipay's payment (com.alipay.sdk.app). Alipay can't be reached here, so a payment
// answers unpaid: resultStatus UNPAID and an empty result. Only a test's own call to
// setTestResultStatus may set another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static final String UNPAID = "6001";

    private static String resultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status that payments answer from now on. */
    public static void setTestResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Unlike Alipay's SDK, which opens its payment page, this answers at once.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", UNPAID.equals(resultStatus) ? "unpaid" : "");
        return result;
    }
}
