package com.alibaba.wireless.live.util;

/**
 * Event carrying whether the upper page is appearing.
 */
public class UpViewPageEvent {
    public boolean appear;

    public UpViewPageEvent(boolean appear)
    {
        this.appear = appear;
    }
}
