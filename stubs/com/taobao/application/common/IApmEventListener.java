// Stand-in for the APM SDK interface IApmEventListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

public interface IApmEventListener {
    // Not every implementer has this one.
    default void onEvent(int event) {
    }

    // Not called by this stand-in; kept for listeners that implement it.
    default void onTrigger(int event) {
    }
}
