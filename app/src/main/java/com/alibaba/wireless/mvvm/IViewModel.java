/*
 * View-model contract that looks up observable fields by tag string and exposes a greenrobot
 * EventBus.
 */
package com.alibaba.wireless.mvvm;

import de.greenrobot.event.EventBus;

public interface IViewModel {
    IObserableField getValue(String tag);
    void notifySyncManager();
    public EventBus getEventBus();
}
