/*
 * Base for named message sources: each source keeps the list of arrival callbacks that subscribers
 * attach and detach, and a subclass can override clear to release its resources.
 */
package com.alibaba.wireless.container.msgsync;

import com.alibaba.wireless.container.msgsync.model.MessageData;

import java.util.ArrayList;

public abstract class DataSource {

    public String sourceName;

    public final ArrayList<SyncRegistration.DataArrivalCallback> callbacks = new ArrayList<SyncRegistration.DataArrivalCallback>();

    public final void addCallback(SyncRegistration.DataArrivalCallback callback) {
        // The contains check stops the same callback being added twice, so subscribing again does
        // not deliver each message twice.
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    public final void removeCallback(SyncRegistration.DataArrivalCallback callback) {
        callbacks.remove(callback);
    }

    //清除资源
    public void clear() {

    }


    public interface DataCallback {
        public void onDataArrive(MessageData messageData);
    }
}
