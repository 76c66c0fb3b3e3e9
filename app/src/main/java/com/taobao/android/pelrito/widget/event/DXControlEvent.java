/*
 * Holds an event name, its sender and a map of arguments. equals here is an overload taking a
 * DXControlEvent: two events match only if the name is non-empty and equal and both hold the very
 * same sender object.
 */
package com.taobao.android.pelrito.widget.event;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于事件中控制流转
 */
public class DXControlEvent {

    public String eventName;
    public Object sender;
    public Map<Object, Object> args = new HashMap<>();

    public boolean equals(DXControlEvent dxControlEvent) {
        if (dxControlEvent == null) {
            return false;
        }
        // Senders are compared by reference, and args play no part in the match.
        return !TextUtils.isEmpty(eventName) && eventName.equals(dxControlEvent.eventName) &&
                sender == dxControlEvent.sender;
    }

    public Object getSender() {
        return sender;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }
}
