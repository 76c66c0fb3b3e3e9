// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.event.Event: written from the tree's callers; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.event;

/**
 * An event that TriverEventCenter delivers to the listeners registered under its type.
 */
public interface Event {

    String getType();

    /**
     * The thread the listeners are called on; null means the background thread.
     */
    ThreadMode getThreadMode();

    Object getParam();
}
