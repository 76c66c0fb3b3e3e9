/*
 * Lets an owner accept listeners that receive its page lifecycle events.
 */
package com.alibaba.wireless.video.lifecycle;

public interface Lifecycle {
    void addListener(LifecycleListener listener);
}
