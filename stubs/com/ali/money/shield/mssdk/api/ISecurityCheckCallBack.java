package com.ali.money.shield.mssdk.api;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.api.ISecurityCheckCallBack (not served): the members that the app calls.

public class ISecurityCheckCallBack {
}
