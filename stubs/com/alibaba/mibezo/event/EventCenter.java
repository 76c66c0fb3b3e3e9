// Stand-in for the outside class EventCenter (com.alibaba.mibezo.event, not served): the members that the app calls, with plain default answers.
package com.alibaba.mibezo.event;

public class EventCenter {
    public EventCenter() {
    }

    public static EventCenter getInstance() {
        return new EventCenter();
    }

    public void registerEventHandler(String a0, Object a1) {
    }

    public void unregisterEventHandler(Object a0) {
    }
}
