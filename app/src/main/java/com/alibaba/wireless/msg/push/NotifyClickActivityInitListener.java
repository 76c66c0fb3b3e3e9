/*
 * Hook run by NotifyClickInitManager.init each time NotifyClickActivity is created.
 */
package com.alibaba.wireless.msg.push;

public interface NotifyClickActivityInitListener {
    public void init();
}
