// Stand-in for the IM SDK class SyncEventManager (com.alibaba.wukong.auth.SyncEventManager): keeps the listeners of the message sync's events.
package com.alibaba.wukong.auth;

import com.alibaba.wukong.sync.SyncEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SyncEventManager {
    private static final List<SyncEventListener> listeners = new CopyOnWriteArrayList<SyncEventListener>();

    public static void addListener(SyncEventListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void removeListener(SyncEventListener listener) {
        listeners.remove(listener);
    }
}
