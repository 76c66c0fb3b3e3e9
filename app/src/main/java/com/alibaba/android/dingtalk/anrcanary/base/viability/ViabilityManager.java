/*
 * Keeps the outcome of each ViabilityType and passes the first outcome for a type to the
 * registered listeners on the sub-thread handler. notifyViabilityEvent records the type in
 * mNotifiedTypeSet, so later events for that type are dropped. shouldNotify lets a caller reserve
 * a type in mGoingToNotifyTypeSet before it reports. Both methods return early while no listener
 * is registered, so an event sent before addViabilityListener is not recorded and can still be
 * delivered later.
 */
package com.alibaba.android.dingtalk.anrcanary.base.viability;

import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerMgr;

import java.util.HashSet;

public class ViabilityManager {
    public static final int INIT_VIABILITY_NOTIFY_DELAY = 30 * 1000;

    /**
     * Types already handed to listeners, guarded by locking on the set itself. Nothing here
     * removes entries, so each type is delivered at most once for the life of the singleton.
     */
    private final HashSet<ViabilityType> mNotifiedTypeSet = new HashSet<>();
    /**
     * Types reserved through shouldNotify. It has its own lock, and entries are only ever added.
     */
    private final HashSet<ViabilityType> mGoingToNotifyTypeSet = new HashSet<>();
    private final ListenerMgr<IViabilityListener> mViabilityListenerList = new ListenerMgr<>();

    private ViabilityManager() {
    }

    public static ViabilityManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void notifyViabilitySuccessEvent(ViabilityType viabilityType) {
        notifyViabilityEvent(viabilityType, ViabilityResult.SUCCESS, 0);
    }

    public void notifyViabilityFailEvent(ViabilityType viabilityType) {
        notifyViabilityEvent(viabilityType, ViabilityResult.FAIL, 0);
    }

    /**
     * The contains and add run in one synchronized block, so when two threads race with the same
     * type only one event is posted. errorCode is passed through unchanged, and the success and
     * fail shortcuts pass 0.
     */
    public void notifyViabilityEvent(final ViabilityType type, final ViabilityResult result, final int errorCode) {
        if (mViabilityListenerList.isEmpty()) {
            return;
        }
        synchronized (mNotifiedTypeSet) {
            if (mNotifiedTypeSet.contains(type)) { // if notified, just return.
                return;
            }
            mNotifiedTypeSet.add(type);
        }
        // Listeners run later on the sub-thread, not on the caller's thread, and they receive the
        // listener list as it stands when the Runnable runs.
        DefaultSubThreadHandlerProvider.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mViabilityListenerList.notifyListeners(new ListenerMgr.INotifyCallback<IViabilityListener>() {
                    @Override
                    public void onNotify(IViabilityListener target) {
                        target.notifyViability(type, result, errorCode);
                    }
                });
            }
        });
    }

    /**
     * whether if notify result to listeners.
     */
    public boolean shouldNotify(ViabilityType viabilityType) {
        if (mViabilityListenerList.isEmpty()) {
            return false;
        }
        synchronized (mNotifiedTypeSet) {
            if (mNotifiedTypeSet.contains(viabilityType)) { // if notified, just return.
                return false;
            }
        }
        synchronized (mGoingToNotifyTypeSet) {
            if (mGoingToNotifyTypeSet.contains(viabilityType)) { // if already going to notify, just return.
                return false;
            }
            mGoingToNotifyTypeSet.add(viabilityType);
        }
        return true;
    }

    /**
     * A null listener is ignored instead of being stored.
     */
    public void addViabilityListener(IViabilityListener listener) {
        if (listener == null) {
            return;
        }
        mViabilityListenerList.addListener(listener);
    }

    public void removeViabilityListener(IViabilityListener listener) {
        mViabilityListenerList.removeListener(listener);
    }

    /**
     * INSTANCE is built when getInstance first touches this holder class, and JVM class
     * initialisation makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private static final ViabilityManager INSTANCE = new ViabilityManager();
    }
}
