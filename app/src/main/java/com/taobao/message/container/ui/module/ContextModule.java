/*
 * Builds a context module around the dynamic container of the object passed in. reportEvent wraps
 * the event name and its map in a NotifyEvent and hands it to that container's layer manager,
 * which notifies the layers.
 */
package com.taobao.message.container.ui.module;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.module.IContextModule;

import java.util.Map;

public class ContextModule implements IContextModule {
    public static final String NAME = "module.base.common.context";

    /**
     * Read once in the constructor and never reassigned. If the container is null, reportEvent
     * still builds the event but sends it nowhere.
     */
    private OpenContext mContainer;

    public ContextModule(INeedDynamicContainer dynamicInstance) {
        mContainer = dynamicInstance.getDynamicContainer();
    }

    @Override
    public void recordPerf(Map map) {

    }

    @Override
    public void reportError(String errorCode, String errorMsg, String errorType,
                            String errorConextInfo) {

    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void reportEvent(String eventName, Map<String, Object> map) {
        NotifyEvent notifyEvent = new NotifyEvent(eventName);
        notifyEvent.data = map;
        // Guards the null container case, so reporting never fails here; the event is simply
        // dropped.
        if(mContainer != null){
            mContainer.getLayerManager().notifyLayers(notifyEvent);
        }
    }

}
