// Stand-in for the outside class EventType (com.alibaba.appmonitor.event, not served): the members that the app calls, with plain default answers.
package com.alibaba.appmonitor.event;

public class EventType {
    public EventType() {
    }

    public static final String STAT = "STAT";
}
