/*
 * Registers trigger callbacks by type, name and value; one overload also takes a long timeout.
 */
package com.alibaba.wireless.rhbinterface.behavior;

import com.alibaba.wireless.behavior.listener.TriggerCallback;

public interface BehaviorProtocol {
    void registerTrigger(String type, String name, String value, long timeout, TriggerCallback callback);

    void registerTrigger(String type, String name, String value, TriggerCallback callback);
}
