/*
 * Declares three launch-stage callbacks for implementers to receive.
 */
package com.alibaba.wireless.init.interactive;

public interface InteractiveCallback {
    public void onLaunchCompleted();

    public void onLaunchInteractive();

    public void onLaunchSKIInteractive();
}
