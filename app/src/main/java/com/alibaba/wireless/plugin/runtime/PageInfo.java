/*
 * Holds one integer lifecycle status for a page; PluginInstance sets it to CREATE when a page is
 * created and DESPROY just before removing it.
 */
package com.alibaba.wireless.plugin.runtime;

public class PageInfo {

    private int mStatus;

    public static final int CREATE = 1;
    public static final int START = 2;
    public static final int RESUMW = 3;
    public static final int PAUSE = 4;
    public static final int STOP = 5;
    public static final int DESPROY = 6;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

}
