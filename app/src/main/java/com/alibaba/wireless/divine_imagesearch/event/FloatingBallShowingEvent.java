package com.alibaba.wireless.divine_imagesearch.event;

/**
 * Posted on the EventBus when the price radar floating ball's showing state changes: the cause,
 * such as "close" or "permissionGuideDismiss".
 */
public class FloatingBallShowingEvent {
    private final String action;

    public FloatingBallShowingEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
