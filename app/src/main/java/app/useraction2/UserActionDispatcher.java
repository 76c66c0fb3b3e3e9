/*
 * Runs user-action work on one background HandlerThread, created once in the static initializer,
 * so posted tasks run one at a time in posting order. runSafely wraps a task so that any Throwable
 * goes to reportException instead of escaping. postTask posts a SafeRunnable without that wrapper.
 */
package app.useraction2;

import android.os.Handler;
import android.os.HandlerThread;

import velsaro.SafeRunnable;

import java.util.Arrays;
import java.util.HashMap;

import util.DensityUtils;

public final class UserActionDispatcher {
    public static final Handler handler;

    public static void reportException(Throwable throwable, String tag, String actionName, String actionType, String... bizArgs) {
        HashMap params = android.taobao.zenlarex.file.a_2.c("actionType", actionType, "actionName", actionName);
        // Extra arguments are recorded only when present; for example {"a","b"} becomes "[a, b]".
        if (bizArgs != null && bizArgs.length > 0) {
            params.put("bizArgs", Arrays.toString(bizArgs));
        }
        DensityUtils.commitException("exception", tag, throwable, params);
    }

    static {
        HandlerThread handlerThread = android.taobao.zenlarex.extra.jsbridge.a_2.a("UserActionHandlerThread");
        handler = new Handler(handlerThread.getLooper());
    }

    public static void runSafely(final Runnable runnable, final String tag, final String actionType, final String actionName, final String... bizArgs) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    runnable.run();
                } catch (Throwable throwable) {
                    UserActionDispatcher.reportException(throwable, tag, actionName, actionType, bizArgs);
                }
            }
        });
    }

    public static void postTask(SafeRunnable safeRunnable) {
        handler.post(safeRunnable);
    }
}
