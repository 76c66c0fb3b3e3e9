package com.alipay.android.msp.pay.results;

// Stand-in for the payment SDK enum com.alipay.android.msp.pay.results.ResultStatus: result states of the
// cashier (codes as in the SDK's public documentation).
public enum ResultStatus {
    SUCCEEDED(9000, "paid"),
    PAY_WAITING(8000, "waiting for the payment result"),
    FAILED(4000, "payment failed"),
    PARAMS_ERROR(4001, "parameter error"),
    CANCELED(6001, "cancelled by the user"),
    NETWORK_ERROR(6002, "network error");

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
}
