/*
 * Fans viability notifications out to registered listeners on a background handler, suppressing
 * repeats per type. dispatchViability marks a type pending and posts a NotifyRunnable. Its
 * NotifyCallback calls notifyViability on each listener. claimViability lets a caller take a type
 * once, and refuses if that type is pending or already claimed. Both methods do nothing when no
 * listener is registered. This class never removes entries from either set.
 */
package viability;

import anr.thread.ThreadHandlers;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerMgr;
import com.alibaba.android.dingtalk.landanor.base.viability.IViabilityListener;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

import java.util.HashSet;

public final class ViabilityReporter {
    public final HashSet<ViabilityType> pendingTypes = new HashSet<>();
    public final HashSet<ViabilityType> completedTypes = new HashSet<>();
    public final ListenerMgr<IViabilityListener> listeners = new ListenerMgr<>();

    /**
     * Holder idiom: INSTANCE is created when this nested class is first loaded, so creation is
     * lazy and guarded by class initialization.
     */
    public static final class ViabilityReporterHolder {
        public static final ViabilityReporter INSTANCE = new ViabilityReporter();
    }

    public final class NotifyRunnable implements Runnable {
        public final ViabilityReporter reporter;
        public final ViabilityType type;
        public final ViabilityResult result;
        public final int priority;

        public final void run() {
            // Runs on the sub-thread handler. Every listener receives the same type, result and
            // priority.
            reporter.listeners.notifyListeners(new NotifyCallback(this));
        }

        public NotifyRunnable(ViabilityReporter viabilityReporter, ViabilityType viabilityType, ViabilityResult viabilityResult, int i) {
            this.reporter = viabilityReporter;
            this.type = viabilityType;
            this.result = viabilityResult;
            this.priority = i;
        }

        public final class NotifyCallback implements ListenerMgr.INotifyCallback {
            public final NotifyRunnable runnable;

            public final void onNotify(Object obj) {
                IViabilityListener listener = (IViabilityListener) obj;
                NotifyRunnable runnable = this.runnable;
                listener.notifyViability(runnable.type, runnable.result, runnable.priority);
            }

            public NotifyCallback(NotifyRunnable runnable) {
                this.runnable = runnable;
            }
        }
    }

    public final void dispatchViability(ViabilityType type, ViabilityResult result, int priority) {
        // With no listeners the type is not marked pending, so a dispatch after a listener
        // registers still goes out.
        if (listeners.isEmpty()) {
            return;
        }
        // The check and the add share one lock, so two threads dispatching the same type post only
        // one notification. Each type is dispatched at most once.
        synchronized (pendingTypes) {
            if (pendingTypes.contains(type)) {
                return;
            }
            pendingTypes.add(type);
        }
        ThreadHandlers.HandlerHolder.INSTANCE.getSubThreadHandler().post(new NotifyRunnable(this, type, result, priority));
    }

    /**
     * Returns true only on the first claim of a type that is not pending. For example, claim(A)
     * returns true and a second claim(A) returns false. After dispatch(A), a first claim(A) also
     * returns false.
     */
    public final boolean claimViability(ViabilityType type) {
        if (listeners.isEmpty()) {
            return false;
        }
        synchronized (pendingTypes) {
            if (pendingTypes.contains(type)) {
                return false;
            }
        }
        synchronized (completedTypes) {
            if (completedTypes.contains(type)) {
                return false;
            }
            completedTypes.add(type);
            return true;
        }
    }

}
