/*
 * Carries one lifecycle stage over the event bus; BindingManager reads it through getAction and
 * acts only on ON_DATA_LOADED.
 */
package com.alibaba.wireless.mvvm.event;

final public class LifecycleEvent {
    public final LifecycleEvent.Action action;

    public LifecycleEvent(LifecycleEvent.Action action) {
        this.action = action;
    }

    public final LifecycleEvent.Action getAction() {
        return this.action;
    }

    public enum Action {
        ON_CREATE_VIEW,
        ON_DATA_LOADED,
        ON_RESUME,
        ON_STOP,
        ON_DESOTRY,
    }
}
