// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served here): pays an order string off the main thread and answers "cancelled" (6001) unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

public class PayTask {

    /** The result status the stand-in answers with; only a test's own call changes it. */
    private static volatile String sAnswer = "6001";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * Stand-in only: the result status that the following payments answer with, e.g. "9000"
     * (paid), "8000" (being confirmed), "4000" (failed), "6001" (cancelled, the default).
     */
    public static void setAnswer(String resultStatus) {
        sAnswer = resultStatus;
    }

    /**
     * Pays the order described by orderInfo and blocks until the payment ends. Must be called off
     * the main thread. Returns "resultStatus={...};memo={...};result={...}".
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("PayTask.pay must not be called on the main thread");
        if (mActivity == null || TextUtils.isEmpty(orderInfo))
            return result("4000", "");
        // The status comes from setAnswer, not a real payment, and isShowPayLoading is ignored,
        // unlike Alipay's PayTask.
        String status = sAnswer;
        String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
        return result(status, result);
    }

    private static String result(String status, String result) {
        return "resultStatus={" + status + "};memo={" + memo(status) + "};result={" + result + "}";
    }

    private static String memo(String status) {
        switch (status) {
            case "9000":
                return "支付成功";
            case "8000":
                return "正在处理中";
            case "6001":
                return "用户中途取消";
            case "6002":
                return "网络连接出错";
            default:
                return "支付失败";
        }
    }
}
