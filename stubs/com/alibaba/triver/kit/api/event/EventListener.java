// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.event.EventListener: written from the tree's callers; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.event;

/**
 * Hears the events of the type it is registered under in TriverEventCenter.
 */
public interface EventListener {

    /**
     * Null makes every event reach this listener on the background thread; otherwise the event's
     * own thread mode decides.
     */
    ThreadMode getThreadMode();

    void onEvent(Event event);
}
