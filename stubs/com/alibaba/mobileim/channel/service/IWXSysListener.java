// Stand-in for the IM SDK interface IWXSysListener (com.alibaba.mobileim.channel.service.IWXSysListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.channel.service;

public interface IWXSysListener {
    public static final int Stub = 88083;

    void onWXInfoSysListener(int eventType, String msg);

    void onWXSysListener(int eventType, int value);

    default <T> T asBinder() {
        return null;
    }
}
