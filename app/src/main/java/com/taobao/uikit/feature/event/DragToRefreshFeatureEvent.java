/*
 * Message carrying only a refresh, load-more or retry action for whoever listens.
 */
package com.taobao.uikit.feature.event;

public class DragToRefreshFeatureEvent {

    public enum Action {
        REFRESH, LOAD_MORE, RETRY
    }

    ;

    private Action action;

    public DragToRefreshFeatureEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
