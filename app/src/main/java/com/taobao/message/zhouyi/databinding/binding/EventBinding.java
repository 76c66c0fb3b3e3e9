/*
 * Binds one event on a view. It looks up the event sync registered under the event type string and
 * lets that sync attach the event, using the bind context. Unknown types are skipped without any
 * message. SyncManager.bind runs this at once, not on a lifecycle event.
 */
package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.support.BindContext;

public class EventBinding {

    private View view;
    private String event;
    private String eventType;

    private BindContext bindContext;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public EventBinding(View view, String event, String eventType,BindContext bindContext) {
        this.view = view;
        this.event = event;
        this.eventType = eventType;
        this.bindContext = bindContext;
    }

    public void executeBinding(SyncRegister syncRegister) {
        // The lookup is keyed by the type string alone, not by the view's class, so no superclass
        // walk happens here.
        IEventSync eventSync = syncRegister.getEventSync(eventType);
       if(eventSync != null){
           eventSync.bindEvent(view, event,bindContext);
       }
    }
}
