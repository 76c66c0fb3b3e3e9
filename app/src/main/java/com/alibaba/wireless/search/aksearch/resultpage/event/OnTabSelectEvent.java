/*
 * Empty event type; its arrival alone carries the meaning.
 */
package com.alibaba.wireless.search.aksearch.resultpage.event;

public class OnTabSelectEvent {

    public OnTabSelectEvent() {
    }
}
