/*
 * Swaps Looper's static observer for a proxy that measures each message dispatch in thread CPU
 * time. The proxy logs dispatches slower than a threshold, may report them, and forwards callbacks
 * to the observer it replaced by reflection. hookMainLooperObserver must run first: it reads the
 * config, resolves the process name and caches the reflected Method objects the callbacks use.
 * messageDispatchStarting stores a start time in ThreadTimeHolder's thread-local, and
 * messageDispatched reads and then clears it, so each pair works per thread. Reflection errors are
 * caught and logged, or ignored.
 */
package com.alibaba.wireless.hook;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ArchConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import logging.AppLog;
import logging.ProcessUtils2;

@Keep
public class LooperObserverHook implements Looper.Observer {

    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "LooperObserverHook";
    /**
     * Resolved once per process; isMainProcess is true when the process name equals the package
     * name.
     */
    private volatile static String sProcessName;
    private volatile static boolean isMainProcess;
    /**
     * Milliseconds of thread CPU time. Defaults to 50 and is replaced from ArchConfig on each hook
     * call.
     */
    private volatile static int consumingThreshold = 50;
    private volatile static boolean isTimeConsumingSampling = false;

    /**
     * These four are set only when an observer existed at hook time; otherwise they stay null and
     * forwarding is skipped.
     */
    private volatile static Class<?> observerClass;
    private volatile static Method messageDispatchStartingMethod;
    private volatile static Method messageDispatchedMethod;
    private volatile static Method dispatchingThrewExceptionMethod;

    /**
     * The observer this proxy replaced; it may be null.
     */
    private volatile Object originalObserver;

    public LooperObserverHook(Object originalObserver) {
        this.originalObserver = originalObserver;
    }

    public static void hookMainLooperObserver(Context context) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{context});
            return;
        }
        try {
            // Looper has had the static sObserver field only since API 29.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                AppLog.logInfo(TAG, "Looper.sObserver is not available before Android Q (API 29).");
                return;
            }

            if (!ArchConfig.isHookLooperObserver(context)) {
                AppLog.logInfo(TAG, " unhooked Looper.sObserver");
                return;
            }

            // Static, so the process lookup runs once even if the hook is called again.
            if (TextUtils.isEmpty(sProcessName)) {
                sProcessName = ProcessUtils2.getProcessName(context);
                isMainProcess = context.getPackageName().equals(sProcessName);
            }

            // Re-read on every call, even when the process name is already cached.
            consumingThreshold = ArchConfig.getLooperObserverTimeConsumingThreshold(context);
            isTimeConsumingSampling = ArchConfig.isLooperObserverTimeConsumingSampling(context);

            AppLog.logInfo(TAG, "processName:" + sProcessName + " consumingThreshold:" + consumingThreshold + " isTimeConsumingSampling:" + isTimeConsumingSampling);

            Field sObserverField = Looper.class.getDeclaredField("sObserver");
            sObserverField.setAccessible(true);

            // The field is static, so it is read and written with a null receiver.
            Object originalObj = sObserverField.get(null);
            if (originalObj != null) {
                // The methods are looked up on the interface, so invoking them on the old observer
                // runs that observer's own implementation. With no old observer, the proxy is
                // still installed but only times messages.
                observerClass = Class.forName("android.os.Looper$Observer");
                messageDispatchStartingMethod = observerClass.getDeclaredMethod("messageDispatchStarting");
                messageDispatchedMethod = observerClass.getDeclaredMethod("messageDispatched", Object.class, Message.class);
                dispatchingThrewExceptionMethod = observerClass.getDeclaredMethod("dispatchingThrewException", Object.class, Message.class, Exception.class);
            }
            LooperObserverHook observerProxy = new LooperObserverHook(originalObj);
            // Calling the hook a second time wraps the first proxy, so the callbacks then pass
            // through both proxies in a chain.
            sObserverField.set(null, observerProxy);

            AppLog.logInfo(TAG, "processName:" + sProcessName + " Successfully hooked Looper.sObserver");

        } catch (Throwable e) {
            // Catches Throwable, including errors from reflective access; if the failure happens
            // before the set, sObserver is left as it was.
            AppLog.errorThrowable(TAG, "Failed to hook Looper.sObserver", e);
        }
    }

    @Override
    public void dispatchingThrewException(Object o, Message message, Exception e) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this, o, message, e});
            return;
        }
        // Unlike messageDispatched, this path does not clear ThreadTimeHolder; the stale value
        // stays until the next setStartTime on this thread.
        if (originalObserver == null || dispatchingThrewExceptionMethod == null) {
            return;
        }
        try {
            dispatchingThrewExceptionMethod.invoke(originalObserver, o, message, e);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public Object messageDispatchStarting() {

        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        // Recorded before the old observer runs, so that observer's start work counts toward the
        // measured cost.
        ThreadTimeHolder.setStartTime(SystemClock.currentThreadTimeMillis());

        if (originalObserver == null || messageDispatchStartingMethod == null) {
            return null;
        }

        try {
            // Looper passes this returned token back as o to messageDispatched or
            // dispatchingThrewException, so returning the old observer's token lets it receive its
            // own value.
            return messageDispatchStartingMethod.invoke(originalObserver);
        } catch (Throwable ignore) {

        }
        return null;
    }

    @Override
    public void messageDispatched(Object o, Message message) {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this, o, message});
            return;
        }

        // If no start was stored on this thread, this is 0, and costTime becomes the thread's
        // whole CPU time so far.
        long startTime = ThreadTimeHolder.getStartTime();
        // Thread CPU time leaves out time spent blocked or sleeping. For example, a start of 1200
        // and a reading of 1275 give 75, which is above the default of 50, so the message is
        // logged.
        long costTime = SystemClock.currentThreadTimeMillis() - startTime;

        if (costTime > consumingThreshold) {
            Message msg = message;
            String msgInfo = "unknown";
            if (msg != null) {
                // Target and callback are reduced to class names for the log line; the sampling
                // map below uses their full string forms.
                msgInfo = "what=" + msg.what +
                        ", arg1=" + msg.arg1 +
                        ", arg2=" + msg.arg2 +
                        ", obj=" + msg.obj +
                        ", target=" + (msg.getTarget() != null ? msg.getTarget().getClass().getName() : "null") +
                        ", callback=" + (msg.getCallback() != null ? msg.getCallback().getClass().getName() : "null");
            }

            // sObserver is static in Looper, so dispatches from every looper in the process arrive
            // here; this flag tells the main looper apart from the rest.
            boolean isMainLooper = Looper.getMainLooper() == Looper.myLooper();
            String message1 = "processName:" + sProcessName + " Message dispatched cost:" + costTime + "ms, isMainLooper:" + isMainLooper + ", msgInfo:" + msgInfo;
            AppLog.logInfo(TAG, message1);

            // Reporting is gated by the sampling flag. With a null message, kvs stays empty, so
            // even "process" is left out.
            if (isTimeConsumingSampling) {
                HashMap<String, String> kvs = new HashMap<>();
                if (message != null) {
                    kvs.put("what", String.valueOf(message.what));
                    kvs.put("arg1", String.valueOf(message.arg1));
                    kvs.put("arg2", String.valueOf(message.arg2));
                    kvs.put("obj", String.valueOf(message.obj));
                    kvs.put("target", String.valueOf(message.getTarget()));
                    kvs.put("callback", String.valueOf(message.getCallback()));
                    kvs.put("process", sProcessName);
                }
                // The event name depends on the process kind; cost and looper flag are passed as
                // strings.
                ArchConfig.sendHit(isMainProcess ? "main_process_looper_cost" : "other_process_looper_cost", String.valueOf(costTime), String.valueOf(isMainLooper), kvs);
            }
        }

        // Cleared before forwarding, whether or not the threshold was crossed, so the next message
        // on this thread starts with no stored value.
        ThreadTimeHolder.clear();
        if (originalObserver != null && messageDispatchedMethod != null) {
            try {
                messageDispatchedMethod.invoke(originalObserver, o, message);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Keeps the start time per thread, so loopers on different threads do not overwrite each
     * other's timing.
     */
    public static final class ThreadTimeHolder {
        private static transient ISurgeon $surgeonFlag;

        public static final ThreadLocal<Long> startTime = new ThreadLocal<>();

        public static long getStartTime() {
            if (InstrumentAPI.support($surgeonFlag,"2")) {
                return (long)$surgeonFlag.surgeon$dispatch("2",new Object[0]);
            }
            Long value = startTime.get();
            // Returns 0 when nothing was set on this thread.
            return value != null ? value : 0;
        }

        public static void setStartTime(long timeMillis) {
            if (InstrumentAPI.support($surgeonFlag,"1")) {
                $surgeonFlag.surgeon$dispatch("1",new Object[]{Long.valueOf(timeMillis)});
                return;
            }
            startTime.set(timeMillis);
        }
        
        public static void clear() {
            if (InstrumentAPI.support($surgeonFlag,"3")) {
                $surgeonFlag.surgeon$dispatch("3",new Object[0]);
                return;
            }
            // remove() drops the entry for this thread entirely, rather than leaving a stored
            // value.
            startTime.remove();
        }
    }
}
