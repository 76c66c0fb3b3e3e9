package com.alipay.android.hackbyte;

// Stand-in for the payment SDK class com.alipay.android.hackbyte.ClassVerifier (not served): the members that the app calls.

public class ClassVerifier {
}
