/*
 * Event carrying whether the result page's floating view should be shown and whether feedback
 * should be reset; both are set only by the constructor.
 */
package com.alibaba.wireless.newsearch.result.event;

/**
 * 结果页悬浮视图显示事件
 *
 */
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
