package com.alipay.android.msp.core.callback;

// Stand-in for the payment SDK class com.alipay.android.msp.core.callback.ImageUploadCallback (not served): the members that the app calls.

public class ImageUploadCallback {
}
