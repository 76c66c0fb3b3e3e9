// Stand-in for the split-install (dynamic feature) SDK class StateUpdateListenerRegister: keeps the listeners of
// one kind of state update (T) and tells each of them of an update (onStateUpdate); a receiver registered on the
// context for the register's intent filter hands each broadcast to onReceived, where a subclass reads the state.
package com.alibaba.android.split.core.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.android.split.logger.ILogger;

import java.util.ArrayList;
import java.util.List;

public class StateUpdateListenerRegister<T> {
    /** Told of each state update. */
    public interface StateUpdatedListener<T> {
        void onStateUpdate(T state);
    }

    public ILogger mLogger;

    private final List<StateUpdatedListener<T>> listeners = new ArrayList<StateUpdatedListener<T>>();

    protected StateUpdateListenerRegister(ILogger logger, IntentFilter intentFilter, Context context) {
        this.mLogger = logger;
        if (context != null) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    onReceived(receiverContext, intent);
                }
            }, intentFilter);
        }
    }

    public final synchronized void registerListener(StateUpdatedListener<T> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final synchronized void unregisterListener(StateUpdatedListener<T> listener) {
        listeners.remove(listener);
    }

    protected void onReceived(Context context, Intent intent) {
    }

    public final void onStateUpdate(T state) {
        List<StateUpdatedListener<T>> current;
        synchronized (this) {
            current = new ArrayList<StateUpdatedListener<T>>(listeners);
        }
        for (StateUpdatedListener<T> listener : current) {
            listener.onStateUpdate(state);
        }
    }
}
