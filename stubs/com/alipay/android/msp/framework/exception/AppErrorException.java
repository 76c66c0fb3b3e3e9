package com.alipay.android.msp.framework.exception;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.exception.AppErrorException (not served): the members that the app calls.

public class AppErrorException extends RuntimeException {
}
