package com.alibaba.wireless.proxy.impl;

/** App-level actions that library code asks the app to do. */
public interface IProxyUtils {

    /** Closes the app. */
    void exitApp();

    /** Tells the plugins' unread-message badges to refresh. */
    void notifyPluginUnreadMsg();
}
