package com.alibaba.wireless.anchor.publish;

/**
 * One audience channel a live notice can be published to; isCheck starts false so new channels
 * are unselected.
 */
public class ChannelBean {
    public String name;
    public String resourceId;
    public boolean isCheck = false;
}
