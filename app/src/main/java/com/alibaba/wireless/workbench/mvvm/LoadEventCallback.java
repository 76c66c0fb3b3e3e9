/*
 * Turns data-load status into CommonAssembleEvent posts on a given EventBus, so a model's plain
 * loader can drive the loading, no-network, empty and loaded screens. Errors are forwarded as a
 * BusinessTracker that carries only the message.
 */
package com.alibaba.wireless.workbench.mvvm;

import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import tracker.BusinessTracker;

public final class LoadEventCallback implements IDataLoadCallback {
    /**
     * When false, LOADING produces no post; UIKFeatureNormalViewStub passes true when it handles a
     * RETRY event.
     */
    public final boolean showLoading;
    public final EventBus eventBus;
    public LoadEventCallback(boolean showLoading,EventBus eventBus){
        this.showLoading = showLoading;
        this.eventBus = eventBus;
    }

    @Override
    public void onLoadEvent(DataLoadEvent event) {
        // Enum values not listed here fall through without posting anything.
        switch (event){
            case LOADING:{
                //需要将Loading界面展示出来.
                if(showLoading){
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                }
                break;
            }
            case NO_NET:{
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                break;
            }
            case NO_DATA:{
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                break;
            }
            case SUCCESS:{
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                break;
            }
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg, Object error) {
        // Only the message reaches the bus; the error code and the error object are dropped.
        eventBus.post(new BusinessTracker(errorMsg));
    }
}
