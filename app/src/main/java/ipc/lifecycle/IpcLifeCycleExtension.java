/*
 * Receives activity and process lifecycle callbacks with a Bundle and forwards each one to the
 * LifeCycleDispatcher singleton. In the main process the dispatcher is called directly on the
 * calling thread. In any other process the call is posted to the main looper's Handler, so it runs
 * later on the main thread in posting order. Before dispatching, each callback passes its bundle
 * to checkTimestamp, which tracks the "tbProcessDispatchTime" value in the shared lastDispatchTime
 * field. A timestamp older than the last accepted one is reported to MonitorService as a lifecycle
 * error.
 */
package ipc.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.lifecycle.ipc.IIPCLifeCycleProxy;

import dispatcher.LifeCycleDispatcher;
import process.ProcessHelper;

public final class IpcLifeCycleExtension implements IIPCLifeCycleProxy {
    /**
     * Largest "tbProcessDispatchTime" value accepted so far; it stays 0 until a positive timestamp
     * arrives and is never lowered.
     */
    public long lastDispatchTime = 0L;

    /**
     * The bundle must be non-null because it is read directly. Outside the main process the check
     * is deferred to the main thread, so it finishes after this method returns.
     */
    public final void checkTimestamp(final Bundle bundle) {
        if (ProcessHelper.isMainProcess()) {
            final long timeStamp = bundle.getLong("tbProcessDispatchTime", 0L);
            // A missing or zero timestamp reads as 0 and is skipped entirely, so bundles without
            // the key never count as errors.
            if (timeStamp > 0L) {
                // Example: with lastDispatchTime 500, an incoming 400 is counted as an error and
                // 500 is kept; an incoming 500 or 600 is accepted, because equal values are not
                // treated as out of order.
                if (lastDispatchTime > timeStamp) {
                    com.taobao.avplayer.b_2.c("IPCLifeCycleExtension", "timeStamp error");
                    PRProxy.get(MonitorService.class).monitorLifecycleErrorCount();
                } else {
                    lastDispatchTime = timeStamp;
                }
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    long timeStamp = bundle.getLong("tbProcessDispatchTime", 0L);
                    if (timeStamp > 0L) {
                        if (lastDispatchTime > timeStamp) {
                            com.taobao.avplayer.b_2.c("IPCLifeCycleExtension", "timeStamp error");
                            PRProxy.get(MonitorService.class)
                                    .monitorLifecycleErrorCount();
                        } else {
                            lastDispatchTime = timeStamp;
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void onActivityCreated(final int type, final int seq, final Activity activity, final Bundle bundle) {
        checkTimestamp(bundle);
        // The presence of "tbProcessNullBundle" means the dispatcher should receive null instead
        // of this bundle; the flag is computed once and captured by the posted task.
        final boolean containsKey = bundle.containsKey("tbProcessNullBundle");
        if (ProcessHelper.isMainProcess()) {
            LifeCycleDispatcher.getInstance().onActivityCreated(type, seq, activity, containsKey ? null : bundle);
        } else {
            // The activity, the bundle and the flag are captured in the Runnable, so the
            // dispatcher sees the same objects whenever the task runs on the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance().onActivityCreated(type, seq, activity, containsKey ? null : bundle);
                }
            });
        }
    }

    @Override
    public final void onActivityDestroyed(final int type, final int seq, final Activity activity, final Bundle bundle) {
        checkTimestamp(bundle);
        if (ProcessHelper.isMainProcess()) {
            LifeCycleDispatcher.getInstance().onActivityDestroyed(type, seq, activity);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance().onActivityDestroyed(type, seq, activity);
                }
            });
        }
    }

    @Override
    public final void onActivityPaused(final int type, final int seq, final Activity activity, final Bundle bundle) {
        checkTimestamp(bundle);
        if (ProcessHelper.isMainProcess()) {
            LifeCycleDispatcher.getInstance().onActivityPaused(type, seq, activity);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance().onActivityPaused(type, seq, activity);
                }
            });
        }
    }

    @Override
    public final void onActivityResumed(final int type, final int seq, final Activity activity, final Bundle bundle) {
        checkTimestamp(bundle);
        if (ProcessHelper.isMainProcess()) {
            LifeCycleDispatcher.getInstance().onActivityResumed(type, seq, activity);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance().onActivityResumed(type, seq, activity);
                }
            });
        }
    }

    @Override
    public final void onActivitySaveInstanceState(final int type, final int seq, final Activity activity, final Bundle bundle) {
        checkTimestamp(bundle);
        // Handled the same way as onActivityCreated: with the marker key present, the dispatcher
        // gets null in place of the bundle.
        final boolean containsKey = bundle.containsKey("tbProcessNullBundle");
        if (ProcessHelper.isMainProcess()) {
            LifeCycleDispatcher.getInstance().onActivitySaveInstanceState(type, seq, activity, containsKey ? null : bundle);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance().onActivitySaveInstanceState(type, seq, activity, containsKey ? null : bundle);
                }
            });
        }
    }

    @Override
    public final void onActivityStarted(final int type, final int seq, final Activity activity, final Bundle bundle) {
        checkTimestamp(bundle);
        if (ProcessHelper.isMainProcess()) {
            LifeCycleDispatcher.getInstance().onActivityStarted(type, seq, activity);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance().onActivityStarted(type, seq, activity);
                }
            });
        }
    }

    @Override
    public final void onActivityStopped(final int type, final int seq, final Activity activity, final Bundle bundle) {
        checkTimestamp(bundle);
        if (ProcessHelper.isMainProcess()) {
            LifeCycleDispatcher.getInstance().onActivityStopped(type, seq, activity);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LifeCycleDispatcher.getInstance().onActivityStopped(type, seq, activity);
                }
            });
        }
    }

    /**
     * In the main process the timestamp is checked at once; elsewhere the posted task checks it
     * before dispatching.
     */
    @Override
    public final void onProcessDestroyed(final int type, final Bundle bundle) {
        // Unlike the activity callbacks, checkTimestamp is called inside each branch. Off the main
        // process the posted task calls it, and that call posts one more task for the actual
        // comparison.
        if (ProcessHelper.isMainProcess()) {
            checkTimestamp(bundle);
            LifeCycleDispatcher.getInstance().onProcessDestroyed(type);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    checkTimestamp(bundle);
                    LifeCycleDispatcher.getInstance().onProcessDestroyed(type);
                }
            });
        }
    }
}
