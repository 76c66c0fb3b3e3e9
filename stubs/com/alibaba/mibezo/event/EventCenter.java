// Stand-in for the outside class EventCenter (com.alibaba.mibezo.event, not served): the MibeZo plugin kernel: the members that the app calls, with plain default answers.
package com.alibaba.mibezo.event;

public class EventCenter {
    public EventCenter() {
    }

    private static EventCenter sharedInstance;

    public static EventCenter getInstance() {
        synchronized (EventCenter.class) {
            if (sharedInstance == null) {
                sharedInstance = new EventCenter();
            }
            return sharedInstance;
        }
    }

    public void registerEventHandler(String a0, Object a1) {
    }

    public void unregisterEventHandler(Object a0) {
    }
}
