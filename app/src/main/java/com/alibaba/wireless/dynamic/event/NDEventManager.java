/*
 * Lazily created singleton that maps an event type string to an EventHandler.
 */
package com.alibaba.wireless.dynamic.event;

public class NDEventManager {

    private static NDEventManager instance;

    public static NDEventManager getInstance() {
        if (instance == null) {
            instance = new NDEventManager();
        }
        return instance;
    }

    // TODO 先不考虑自己添加
    public EventHandler getEventHandler(String type) {
        // Only the exact, case-sensitive string "click" matches, and each call builds a new
        // ClickEventHandler; any other type, including null, yields null.
        if ("click".equals(type)) {
            return new ClickEventHandler();
        }
        return null;
    }

}
