/*
 * Turns each data load status reported by a domain model into a CommonAssembleEvent posted on the
 * given EventBus, and reports errors on the same bus as a BusinessTracker built from the message
 * alone.
 */
package com.alibaba.wireless.common;

import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import tracker.BusinessTracker;

/**
 * 把数据加载状态转发为CommonAssembleEvent
 */
public final class LoadEventPoster implements IDataLoadCallback {
    public final boolean showLoading;
    public final EventBus eventBus;

    public LoadEventPoster(boolean showLoading, EventBus eventBus) {
        this.showLoading = showLoading;
        this.eventBus = eventBus;
    }

    @Override
    public final void onLoadEvent(DataLoadEvent event) {
        // Statuses other than the four handled cases are dropped; LOADING is forwarded only when
        // showLoading was set at construction, and as the last case it needs no break.
        switch(event) {
            case SUCCESS:
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                break;
            case NO_DATA:
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                break;
            case NO_NET:
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                break;
            case LOADING:
                if(showLoading) {
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                }
        }

    }

    @Override
    public final void onError(String code, String message, Object extras) {
        // The error code and extras are not forwarded.
        eventBus.post(new BusinessTracker(message));
    }
}
