// Stand-in for the APM SDK interface IApmEventListener: told of app-level events by number
// (1: the app went to the background, 2: it came to the foreground).
package com.taobao.application.common;

public interface IApmEventListener {
    void onEvent(int event);

    // Some listeners implement this one instead; this stand-in calls only onEvent.
    default void onTrigger(int event) {
    }
}
