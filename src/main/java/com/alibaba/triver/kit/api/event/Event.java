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
