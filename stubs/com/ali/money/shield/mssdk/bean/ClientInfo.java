package com.ali.money.shield.mssdk.bean;

// Stand-in for the payment SDK class com.ali.money.shield.mssdk.bean.ClientInfo (not served): the members that the app calls.

public class ClientInfo {
}
