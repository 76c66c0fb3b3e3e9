package com.alipay.android.app.pay;

// Stand-in for the payment SDK class com.alipay.android.app.pay.Result: the result of the last cashier call,
// given in the "resultStatus={..};memo={..};result={..}" form. No cashier runs here, so the last result is
// always "cancelled" (not paid).
public class Result {
    static final int STATUS_SUCCEEDED = 9000;
    static final int STATUS_FAILED = 4000;
    static final int STATUS_CANCELED = 6001;
    static final int STATUS_NETWORK_ERROR = 6002;

    static String memoOf(String status) {
        if (String.valueOf(STATUS_SUCCEEDED).equals(status)) return "paid";
        if (String.valueOf(STATUS_FAILED).equals(status)) return "payment failed";
        if (String.valueOf(STATUS_NETWORK_ERROR).equals(status)) return "network error";
        return "not paid: payment service not available";
    }

    /** The H5 cashier's last result string. */
    public static String getH5Result() {
        String status = String.valueOf(STATUS_CANCELED);
        return "resultStatus={" + status + "};memo={" + memoOf(status) + "};result={}";
    }
}
