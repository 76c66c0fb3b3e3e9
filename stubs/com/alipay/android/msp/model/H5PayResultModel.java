package com.alipay.android.msp.model;

// Stand-in for the payment SDK class com.alipay.android.msp.model.H5PayResultModel: the outcome of an H5 payment
// (result code and the page to return to). No payment runs here, so a model is only made by its setters.
public class H5PayResultModel {
    private String resultCode = "";
    private String returnUrl = "";

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
