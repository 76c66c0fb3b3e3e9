package com.alipay.auth.mobile.api;

// Stand-in for the payment SDK interface com.alipay.auth.mobile.api.IAlipayAuthEventHandler (not served): the members that the app calls.

public interface IAlipayAuthEventHandler {
}
