/*
 * Immutable event with two flags, show and resetFeedback, set at construction and exposed through
 * isShow and isResetFeedback.
 */
package com.alibaba.wireless.search.aksearch.resultpage.event;

public class ResultFloatingViewEvent {

    private boolean show;

    private boolean resetFeedback;

    public ResultFloatingViewEvent(boolean show, boolean resetFeedback) {
        this.show = show;
        this.resetFeedback = resetFeedback;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isResetFeedback() {
        return resetFeedback;
    }
}
