package com.alibaba.wireless.guess.tab;

import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.roc.store.BackupStore;

/**
 * Bridges the backup cache callback to the list model; it casts first and second to the types
 * its target expects. Its other two sides (the chat input consumer and the trigger protocol
 * callback) are dropped: no caller builds it for them.
 */
public final class ForwardingCallback implements BackupStore.AsyncGetCacheCallback {
    public final Object first;
    public final Object second;

    public ForwardingCallback(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onObjectGetCallback(String str, Object obj) {
        // Forwards the backup cache result together with the key to the list model and its
        // listener.
        RecommendListComponentModelV1.forwardNoNet((RecommendListComponentModelV1) this.first, (NetDataListener) this.second, str, obj);
    }
}
