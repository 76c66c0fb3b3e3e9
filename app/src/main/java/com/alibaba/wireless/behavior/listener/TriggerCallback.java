/*
 * Callback invoked with a component's name, type and argument map.
 */
package com.alibaba.wireless.behavior.listener;

import java.util.Map;

public interface TriggerCallback {
    public void trigger(String componentName, String componentType, Map<String, Object> args);
}
