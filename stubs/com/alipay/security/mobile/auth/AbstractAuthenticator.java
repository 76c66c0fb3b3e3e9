package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AbstractAuthenticator (not served): the members that the app calls.

public class AbstractAuthenticator {
}
