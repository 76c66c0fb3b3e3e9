package com.alibaba.wireless.container.msgsync;

import com.alibaba.wireless.container.msgsync.model.MessageData;

/**
 * A subscription to the messages of one data source (by its name, the key): MsgSyncManager adds
 * its {@link #callback} to the source, which hands each message to {@link #onMessage}.
 */
public abstract class SyncRegistration {

    /** Told each message a data source delivers. */
    public interface DataArrivalCallback {
        void onDataArrive(MessageData messageData);
    }

    /** The name of the data source subscribed to. */
    public final String key;

    /** The callback added to the data source; it hands each message to onMessage. */
    public final DataArrivalCallback callback = new DataArrivalCallback() {
        @Override
        public void onDataArrive(MessageData messageData) {
            onMessage(messageData);
        }
    };

    public SyncRegistration(String key) {
        this.key = key;
    }

    /** A message from the data source. */
    public abstract void onMessage(MessageData messageData);

    /** Drops what this registration shows; called when its owner goes away. */
    public void clear() {
    }
}
