// Stand-in for the PHA SDK class com.taobao.pha.core.v8.JsTimer: the timers (setTimeout, setInterval and their clear functions) of a V8 worker, run on the worker's handler.
package com.taobao.pha.core.v8;

import android.os.Handler;

import com.alipay.mobile.jsengine.v8.JavaCallback;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Function;
import com.alipay.mobile.jsengine.v8.V8Object;

import java.util.HashMap;
import java.util.Map;

public class JsTimer {
    private final V8 runtime;
    private final Handler handler;
    private final Map<Integer, Runnable> timers = new HashMap<>();
    private int nextId = 1;
    private boolean terminated;

    /** Gives the runtime its timer functions; the timers fire on handler's thread. */
    public JsTimer(V8 runtime, Handler handler) {
        this.runtime = runtime;
        this.handler = handler;
        runtime.registerJavaMethod(new JavaCallback() {
            @Override
            public Object invoke(V8Object receiver, V8Array parameters) {
                return schedule(parameters, false);
            }
        }, "setTimeout");
        runtime.registerJavaMethod(new JavaCallback() {
            @Override
            public Object invoke(V8Object receiver, V8Array parameters) {
                return schedule(parameters, true);
            }
        }, "setInterval");
        JavaCallback clear = new JavaCallback() {
            @Override
            public Object invoke(V8Object receiver, V8Array parameters) {
                Object id = parameters.length() > 0 ? parameters.get(0) : null;
                if (id instanceof Number) {
                    cancel(((Number) id).intValue());
                }
                return null;
            }
        };
        runtime.registerJavaMethod(clear, "clearTimeout");
        runtime.registerJavaMethod(clear, "clearInterval");
    }

    private synchronized int schedule(V8Array parameters, final boolean repeat) {
        Object first = parameters.length() > 0 ? parameters.get(0) : null;
        if (terminated || !(first instanceof V8Function)) {
            return 0;
        }
        final V8Function function = (V8Function) first;
        Object delayArg = parameters.length() > 1 ? parameters.get(1) : null;
        final long delay = delayArg instanceof Number ? Math.max(0L, ((Number) delayArg).longValue()) : 0L;
        final int id = nextId++;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (JsTimer.this) {
                    if (terminated || !timers.containsKey(id)) {
                        return;
                    }
                    if (!repeat) {
                        timers.remove(id);
                    }
                }
                if (!runtime.isReleased()) {
                    function.call(runtime, (V8Array) null);
                }
                if (repeat) {
                    handler.postDelayed(this, delay);
                } else {
                    function.release();
                }
            }
        };
        timers.put(id, task);
        handler.postDelayed(task, delay);
        return id;
    }

    private synchronized void cancel(int id) {
        Runnable task = timers.remove(id);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /** Stops every pending timer; none fires after this. */
    public synchronized void terminate() {
        terminated = true;
        for (Runnable task : timers.values()) {
            handler.removeCallbacks(task);
        }
        timers.clear();
    }
}
