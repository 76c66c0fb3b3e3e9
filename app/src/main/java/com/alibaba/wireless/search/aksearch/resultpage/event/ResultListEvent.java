/*
 * Immutable event with two flags, forceRefresh and forcePageLeave, both set only through the
 * constructors.
 */
package com.alibaba.wireless.search.aksearch.resultpage.event;

public class ResultListEvent {

    private boolean forceRefresh;

    private boolean forcePageLeave;

    /**
     * The single-argument form leaves forcePageLeave at its default of false.
     */
    public ResultListEvent(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public ResultListEvent(boolean forceRefresh, boolean forcePageLeave) {
        this.forceRefresh = forceRefresh;
        this.forcePageLeave = forcePageLeave;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public boolean isForcePageLeave() {
        return forcePageLeave;
    }
}
