package com.alipay.sdk.app;

// Stand-in for the payment SDK class com.alipay.sdk.app.ResultStatus (not served): the members that the app calls.

public class ResultStatus {
}
