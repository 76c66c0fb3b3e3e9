/*
 * Event object carrying whether pulling should be enabled, plus a webViewId field that the
 * constructor leaves at 0 for the sender to set.
 */
package com.alibaba.wireless.zenlarex.refreshLayout;

public class EnablePullEvent {
    public boolean enablePull;
    public int webViewId;

    public EnablePullEvent(boolean enablePull) {
        this.enablePull = enablePull;
    }

    public boolean isEnablePull() {
        return enablePull;
    }

    public void setEnablePull(boolean enablePull) {
        this.enablePull = enablePull;
    }
}
