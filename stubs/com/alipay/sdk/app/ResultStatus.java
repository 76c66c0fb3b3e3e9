package com.alipay.sdk.app;

// Stand-in for the payment SDK enum com.alipay.sdk.app.ResultStatus: the result states of a cashier call
// (codes as in the SDK's public documentation).
public enum ResultStatus {
    SUCCEEDED(9000, "paid"),
    FAILED(4000, "payment failed"),
    CANCELED(6001, "cancelled by the user"),
    NETWORK_ERROR(6002, "network error"),
    PAY_WAITING(8000, "waiting for the payment result");

    private final int status;
    private final String memo;

    ResultStatus(int status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    public int getStatus() {
        return status;
    }

    public String getMemo() {
        return memo;
    }

    /** The state with that code; an unknown code is a failure. */
    public static ResultStatus getResultState(int status) {
        for (ResultStatus s : values()) {
            if (s.status == status) {
                return s;
            }
        }
        return FAILED;
    }
}
