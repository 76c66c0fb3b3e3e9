// Stand-in for the tboot plugin framework interface IEventHandler: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.tboot.event;

public interface IEventHandler {
    // Not every implementer has this one.
    default void handlerEvent(Event event) {
    }

    ExecuteThread getExecuteThread();
}
