/*
 * Fans one INetListener's beforeConnect and afterConnect calls out to two lists of listeners. The
 * shared instance lives in sInstance, which init or initWithListeners set under LOCK and
 * getInstance reads. Listeners in afterListeners are called at once on the caller's thread, and
 * their exceptions are swallowed. Each call is then wrapped in a ListenerEvent and queued as a
 * NotifyTask on a single-thread executor, whose thread runs dispatchEvent to reach
 * beforeListeners. That executor runs one task at a time in submission order, so beforeListeners
 * see events in the order the calls were made.
 */
package com.alibaba.wireless.net;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetListenerHelper implements INetListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Guards the writes that replace sInstance.
     */
    public static final Object LOCK = new Object();
    /**
     * Null until init or initWithListeners accepts its input; each accepted call replaces it with
     * a new helper that has its own executor thread.
     */
    public static NetListenerHelper sInstance;
    public final List<INetListener> beforeListeners;
    public final List<INetListener> afterListeners;
    public ExecutorService executor;

    public NetListenerHelper(List<INetListener> beforeListeners, List<INetListener> afterListeners) {
        this.beforeListeners = beforeListeners;
        this.afterListeners = afterListeners;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else {
            // A single thread keeps queued events in order; its threads are named by
            // NetThreadFactory.
            executor = Executors.newSingleThreadExecutor(new NetThreadFactory());
        }
    }

    public static NetListenerHelper getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (NetListenerHelper) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        return sInstance;
    }

    public static void initWithListeners(List<INetListener> listeners) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{listeners});
            return;
        }
        // A null or empty list leaves any earlier sInstance in place.
        if (listeners == null || listeners.size() == 0)
            return;
        synchronized (LOCK) {
            // The list becomes beforeListeners. With afterListeners null, nothing is called
            // synchronously and all notification happens on the executor thread.
            sInstance = new NetListenerHelper(listeners, null);
        }
    }

    public static void init(List<INetListener> beforeListeners, List<INetListener> afterListeners) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{beforeListeners, afterListeners});
            return;
        }
        // Only both lists being null is rejected; an empty list on one side is accepted.
        if (beforeListeners == null && afterListeners == null)
            return;
        synchronized (LOCK) {
            sInstance = new NetListenerHelper(beforeListeners, afterListeners);
        }
    }

    public static void dispatchEvent(NetListenerHelper helper, ListenerEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{helper, event});
            return;
        }
        int type = event.type;
        NetRequest request = event.request;
        NetResult result = event.result;
        List<INetListener> listeners = helper.beforeListeners;
        // A before event needs a request, and an after event needs both a request and a result;
        // other types are ignored. An exception from a listener is not caught here, so it ends the
        // loop for that event and is logged by NotifyTask.run.
        switch (type) {
            case ListenerEvent.EVENT_BEFORE_NET_REQUEST:
                for (INetListener listener : listeners) {
                    if (request != null) {
                        listener.beforeConnect(request);
                    }
                }
                break;
            case ListenerEvent.EVENT_AFTER_NET_REQUEST:
                for (INetListener listener : listeners) {
                    if (request != null && result != null) {
                        listener.afterConnect(request, result);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void afterConnect(NetRequest request, NetResult result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, request, result});
            return;
        }
        if (afterListeners != null) {
            for (INetListener listener : afterListeners) {
                try {
                    listener.afterConnect(request, result);
                } catch (Throwable ex) {
                }
            }
        }

        ListenerEvent event = new ListenerEvent();
        event.type = ListenerEvent.EVENT_AFTER_NET_REQUEST;
        event.request = request;
        event.result = result;
        // A Throwable from execute, such as a rejection, drops the event without notice.
        try {
            executor.execute(new NotifyTask(event));
        } catch (Throwable ex) {
        }
    }

    @Override
    public final void beforeConnect(NetRequest request) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, request});
            return;
        }
        // Same order as afterConnect: synchronous listeners first, then the queued event, which
        // carries no result.
        if (afterListeners != null) {
            for (INetListener listener : afterListeners) {
                try {
                    listener.beforeConnect(request);
                } catch (Throwable ex) {
                }
            }
        }

        ListenerEvent event = new ListenerEvent();
        event.type = ListenerEvent.EVENT_BEFORE_NET_REQUEST;
        event.request = request;

        try {
            executor.execute(new NotifyTask(event));
        } catch (Throwable ex) {
        }
    }

    public final class ListenerEvent {
        public static final int EVENT_BEFORE_NET_REQUEST = 0;
        public static final int EVENT_AFTER_NET_REQUEST = 1;
        public int type;
        public NetRequest request;
        public NetResult result;
    }

    /**
     * As an inner class it keeps the outer helper, so the event is dispatched to that helper's
     * lists.
     */
    public final class NotifyTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;
        public final ListenerEvent event;

        public NotifyTask(ListenerEvent event) {
            this.event = event;
        }

        @Override
        public final void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            try {
                dispatchEvent(NetListenerHelper.this, event);
            } catch (Throwable ex) {
                Log.e("NetListenerHelper", "NetListenerRunnable.run: ", ex);
            }
        }
    }
}
