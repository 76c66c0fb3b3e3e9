package dispatcher;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.process.interaction.lifecycle.MultiProcessLifeCycleCallback;

import app.status.ProcessLifecycleDispatcher;

/**
 * In the main process, receives the activity and process lifecycle events of all the app's
 * processes (with the sending process's id and the activity's sequence) and hands them to the
 * app's process lifecycle dispatcher, which tracks foreground and background.
 */
public final class LifeCycleDispatcher {
    private static final LifeCycleDispatcher INSTANCE = new LifeCycleDispatcher();

    private final MultiProcessLifeCycleCallback callback = ProcessLifecycleDispatcher.INSTANCE;

    private LifeCycleDispatcher() {
    }

    public static LifeCycleDispatcher getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(int type, int seq, Activity activity, Bundle savedInstanceState) {
        callback.onActivityCreated(type, seq, activity, savedInstanceState);
    }

    public void onActivityStarted(int type, int seq, Activity activity) {
        callback.onActivityStarted(type, seq, activity);
    }

    public void onActivityResumed(int type, int seq, Activity activity) {
        callback.onActivityResumed(type, seq, activity);
    }

    public void onActivityPaused(int type, int seq, Activity activity) {
        callback.onActivityPaused(type, seq, activity);
    }

    public void onActivityStopped(int type, int seq, Activity activity) {
        callback.onActivityStopped(type, seq, activity);
    }

    public void onActivitySaveInstanceState(int type, int seq, Activity activity, Bundle outState) {
        callback.onActivitySaveInstanceState(type, seq, activity, outState);
    }

    public void onActivityDestroyed(int type, int seq, Activity activity) {
        callback.onActivityDestroyed(type, seq, activity);
    }

    public void onProcessDestroyed(int type) {
        callback.onProcessDestroyed(type);
    }
}
