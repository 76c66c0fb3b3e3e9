package com.alibaba.wireless.proxy.impl;

/** The messaging library when none is registered: nothing is unread. */
public class DefaultWXlib implements IWXLib {

    @Override
    public int getNoRedPointNum() {
        return 0;
    }

    @Override
    public int getRedPointNum() {
        return 0;
    }
}
