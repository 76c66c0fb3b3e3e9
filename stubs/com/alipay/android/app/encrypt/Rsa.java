package com.alipay.android.app.encrypt;

// Stand-in for the payment SDK class com.alipay.android.app.encrypt.Rsa (not served): the members that the app calls.

public class Rsa {
}
