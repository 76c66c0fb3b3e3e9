/*
 * Relays the download and unzip progress of expression packages to listeners grouped under a
 * string key. Each notify method packs its arguments into a PrepareEvent and posts it on MsgBus
 * instead of calling listeners directly. Two receiver objects, registered on the bus when the
 * controller is built, pick the event up through a main-thread and a background-thread entry
 * method, and each forwards it to notifyEvent. notifyEvent calls only the listeners stored in the
 * map for that receiver's side, which addListener picks from the listener's isMainThread answer.
 * Listeners are held weakly, and lock guards both maps.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.MsgBus;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.MsgRoot;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DownloadUnzipListenerController {
    /**
     * Event type codes, matching the comment in PrepareEvent: 0 waiting, 1 downloading, 2 paused,
     * 3 error.
     */
    private final int MSG_W = 0;
    private final int MSG_D = 1;
    private final int MSG_P = 2;
    private final int MSG_E = 3;

    /**
     * 4 means complete and 5 means cancel; both are sent with a remove flag.
     */
    private final int MSG_C = 4;
    private final int MSG_CC = 5;

    /**
     * Held while adding, removing and delivering, so no list changes during a notifyEvent walk.
     */
    private final Object lock = new Object();
    /**
     * Key to weak references. Listeners dropped by the garbage collector leave cleared references,
     * which the next notifyEvent for that key prunes.
     */
    private Map<String, List<WeakReference<AbsExpressionPkgsPrepareListener>>> backThreadListeners = new HashMap<>();
    private Map<String, List<WeakReference<AbsExpressionPkgsPrepareListener>>> mainThreadListeners = new HashMap<>();

    /**
     * Creating this object registers it with MsgBus, so events flow as soon as the controller
     * exists.
     */
    private MainThreadEventRecObject mainThreadEventRecObject = new MainThreadEventRecObject() {
        @Override
        void whenEventMain(PrepareEvent event) {
            notifyEvent(true, event);
        }
    };
    private BackThreadEventRecObject backThreadEventRecObject = new BackThreadEventRecObject() {
        @Override
        void whenEventBackground(PrepareEvent event) {
            notifyEvent(false, event);
        }
    };

    /**
     * Unregisters both receivers first, so no more events reach notifyEvent, then empties both
     * maps.
     */
    void destroy() {
        mainThreadEventRecObject.destroy();
        backThreadEventRecObject.destroy();
        clear();
    }

    void clear() {
        backThreadListeners.clear();
        mainThreadListeners.clear();
    }

    /**
     * Ignores null input. The side is fixed by isMainThread at add time. A listener already
     * present under the same key on that side is skipped by identity, so adding it twice still
     * gives one callback per event.
     */
    void addListener(String key, AbsExpressionPkgsPrepareListener listener) {
        if (listener == null) {
            return;
        }
        if (key == null) {
            return;
        }
        synchronized (lock) {
            Map<String, List<WeakReference<AbsExpressionPkgsPrepareListener>>> listeners;
            if (listener.isMainThread()) {
                listeners = mainThreadListeners;
            } else {
                listeners = backThreadListeners;
            }
            List<WeakReference<AbsExpressionPkgsPrepareListener>> list = listeners.get(key);
            if (isExistsInListNoLock(list, listener)) {
                return;
            }
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(key, list);
            }
            list.add(new WeakReference<AbsExpressionPkgsPrepareListener>(listener));
        }
    }

    /**
     * Drops every listener for the key on both sides.
     */
    void removeListener(String key) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            mainThreadListeners.remove(key);
            backThreadListeners.remove(key);
        }
    }

    /**
     * The listener must be non-null, because isMainThread is called on it. It must also report the
     * same side as when it was added, or the other map is searched and nothing is removed.
     */
    void removeListener(String key, AbsExpressionPkgsPrepareListener listener) {
        if (key == null) {
            return;
        }
        synchronized (lock) {
            Map<String, List<WeakReference<AbsExpressionPkgsPrepareListener>>> listeners;
            if (listener.isMainThread()) {
                listeners = mainThreadListeners;
            } else {
                listeners = backThreadListeners;
            }
            List<WeakReference<AbsExpressionPkgsPrepareListener>> list = listeners.get(key);
            if (!isExistsInListNoLock(list, listener)) {
                return;
            }
            removeFromListNoLock(list, listener);
        }
    }


    /**
     * Removes the first reference whose referent is this exact object. The break right after
     * remove matters: advancing the for-each iterator after that change would throw
     * ConcurrentModificationException.
     */
    private void removeFromListNoLock(List<WeakReference<AbsExpressionPkgsPrepareListener>> list, AbsExpressionPkgsPrepareListener listener) {
        if (list == null) {
            return;
        }
        for (WeakReference<AbsExpressionPkgsPrepareListener> ref : list) {
            if (ref.get() != null && ref.get() == listener) {
                list.remove(ref);
                break;
            }
        }
    }

    /**
     * Compares with ==, not equals, and cleared references never match.
     */
    private boolean isExistsInListNoLock(List<WeakReference<AbsExpressionPkgsPrepareListener>> list, AbsExpressionPkgsPrepareListener listener) {
        if (list == null) {
            return false;
        }
        boolean exists = false;
        for (WeakReference<AbsExpressionPkgsPrepareListener> ref : list) {
            if (ref.get() != null && ref.get() == listener) {
                exists = true;
                break;
            }
        }
        return exists;
    }


    /**
     * The groupKey chosen here picks which listener list the event reaches. The actual call
     * happens on whatever thread MsgBus uses for each receiver.
     */
    void notifyOnWaiting(String groupKey, ExpressionPkg expressionpkg) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_W;
        event.key = groupKey;
        event.expressionPkg = expressionpkg;
        MsgBus.postMsg(event);
    }

    /**
     * p is passed unchanged to onDownloading. It is the only event type that sets it.
     */
    void notifyOnDownloading(String groupKey, ExpressionPkg expressionpkg, int p) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_D;
        event.key = groupKey;
        event.p = p;
        event.expressionPkg = expressionpkg;
        MsgBus.postMsg(event);
    }

    /**
     * With remove true, every listener under the key on each side is dropped as it is notified, so
     * it hears this cancel and nothing after.
     */
    void notifyCancel(String groupKey, boolean remove, ExpressionPkg expressionpkg) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_CC;
        event.key = groupKey;
        event.expressionPkg = expressionpkg;
        event.remove = remove;
        MsgBus.postMsg(event);

    }

    void notifyComplete(String groupKey, boolean remove, ExpressionPkg expressionPkg) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_C;
        event.key = groupKey;
        event.expressionPkg = expressionPkg;
        event.remove = remove;
        MsgBus.postMsg(event);
    }

    void notifyError(String groupKey, ExpressionPkgDownloadUnzipError ex, boolean remove, ExpressionPkg expressionpkg) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_E;
        event.key = groupKey;
        event.expressionPkg = expressionpkg;
        event.error = ex;
        event.remove = remove;
        MsgBus.postMsg(event);

    }

    void notifyPaused(String groupKey, ExpressionPkg expressionpkg) {
        PrepareEvent event = new PrepareEvent();
        event.type = MSG_P;
        event.key = groupKey;
        event.expressionPkg = expressionpkg;
        MsgBus.postMsg(event);
    }

    /**
     * Walks from the end so that removing index i never shifts an unvisited entry. For example,
     * with size 3, indexes 2, 1 and 0 are visited in turn, and removing at 2 leaves 1 and 0 in
     * place. Callbacks run while lock is held.
     */
    private void notifyEvent(boolean mainThread, PrepareEvent event) {
        synchronized (lock) {
            List<WeakReference<AbsExpressionPkgsPrepareListener>> all = mainThread ? mainThreadListeners.get(event.key) : backThreadListeners.get(event.key);
            int size = all == null ? 0 : all.size();
            if (size <= 0) {
                return;
            }
            for (int i = size - 1; i >= 0; i--) {
                WeakReference<AbsExpressionPkgsPrepareListener> ref = all.get(i);
                AbsExpressionPkgsPrepareListener listener = ref.get();
                // The reference is removed before its callback. A cleared reference is only
                // dropped, while a live one is still called even when remove is set.
                if ((listener == null || event.remove)) {
                    all.remove(ref);
                }
                if (listener != null) {
                    switch (event.type) {
                        case MSG_W:
                            listener.onWaiting(event.expressionPkg);
                            break;
                        case MSG_D:
                            listener.onDownloading(event.expressionPkg, event.p);
                            break;
                        case MSG_P:
                            listener.onPaused(event.expressionPkg);
                            break;
                        case MSG_E:
                            listener.onError(event.expressionPkg, event.error);
                            break;
                        case MSG_C:
                            listener.onComplete(event.expressionPkg);
                            break;
                        case MSG_CC:
                            listener.onCancel(event.expressionPkg);
                            break;
                    }
                }
            }
        }
    }


    /**
     * A single carrier for every event type. Fields not set by a given notify method keep their
     * defaults: error is null and p is 0 except for error and downloading events.
     */
    public static final class PrepareEvent extends MsgRoot {
        String key;
        boolean remove;
        ExpressionPkgDownloadUnzipError error;
        ExpressionPkg expressionPkg;
        //0 waiting , 1 downloading , 2 pause , 3 on error,4 complete, 5 cancel
        int type;
        int p;

    }

    /**
     * Registers itself in its constructor. MsgBus calls onEventBackgroundThread, and the subclass
     * decides what to do with the event through whenEventBackground.
     */
    abstract static class BackThreadEventRecObject {
        public BackThreadEventRecObject() {
            MsgBus.register(this);
        }

        void destroy() {
            MsgBus.unregister(this);
        }

        public void onEventBackgroundThread(PrepareEvent event) {
            whenEventBackground(event);
        }

        abstract void whenEventBackground(PrepareEvent event);
    }


    /**
     * Main-thread twin of the background receiver. Its entry method is onEventMainThread, and the
     * subclass acts through whenEventMain.
     */
    abstract static class MainThreadEventRecObject {
        public MainThreadEventRecObject() {
            MsgBus.register(this);
        }

        void destroy() {
            MsgBus.unregister(this);
        }

        public void onEventMainThread(PrepareEvent event) {
            whenEventMain(event);
        }

        abstract void whenEventMain(PrepareEvent event);
    }
}
