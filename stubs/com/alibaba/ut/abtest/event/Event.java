// Stand-in for the UT A/B-test SDK class Event: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.event;

public class Event<T> {
    // The value the event carries (none is ever sent here).
    private T eventValue;

    public T getEventValue() {
        return eventValue;
    }
}
