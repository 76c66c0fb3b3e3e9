/*
 * Instead of running actions, looks up a callback in the component's engine for each listener
 * entry id on the event and calls it with the component. A null event, component, listener list or
 * entry is skipped without error.
 */
package com.taobao.weapp.event.defaults;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppEventDO;
import com.taobao.weapp.data.dataobject.WeAppListenerDO;
import com.taobao.weapp.event.WeAppEvent;
import com.taobao.weapp.view.ext.IWeAppCallBackListener;

@Deprecated
public class WeAppOnCallBackEvent implements WeAppEvent {
    @Override
    public void onTriger(WeAppComponent view, WeAppEventDO event) {
        if (event != null && view != null) {
            WeAppEngine engine = view.getEngine();
            if (event.listeners != null) {
                for (WeAppListenerDO wav : event.listeners) {
                    if (wav != null) {
                        // An id with no registered callback gives null and is ignored; an id
                        // listed twice is looked up and called twice.
                        IWeAppCallBackListener listener = engine.getCallBackListener(wav.id);
                        if (listener != null) {
                            listener.callback(view);
                        }
                    }
                }
            }
        }
    }
}
