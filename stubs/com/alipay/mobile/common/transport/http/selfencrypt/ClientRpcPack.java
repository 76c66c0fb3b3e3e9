package com.alipay.mobile.common.transport.http.selfencrypt;

// Stand-in for the payment SDK class com.alipay.mobile.common.transport.http.selfencrypt.ClientRpcPack (not served): the members that the app calls.

public class ClientRpcPack {
}
