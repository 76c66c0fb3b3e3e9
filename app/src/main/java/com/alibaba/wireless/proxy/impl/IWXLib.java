package com.alibaba.wireless.proxy.impl;

/** What the rest of the app asks of the messaging (wangwang) library: its unread counts. */
public interface IWXLib {

    /** Unread messages counted without a red dot (muted conversations). */
    int getNoRedPointNum();

    /** Unread messages shown with a red dot. */
    int getRedPointNum();
}
