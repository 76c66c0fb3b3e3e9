package com.alibaba.wireless.zenlarex.pha.jsengine.jsi;

import android.os.Handler;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The timers of a JSI context (setTimeout, setInterval and their clear functions), set on its
 * global object; the timers fire on the handler's thread. terminate() stops every pending timer.
 */
class JSITimer {
  private final JSContext mContext;
  private final Handler mHandler;
  private final Map<Integer, Runnable> mTimers = new HashMap<>();
  private final Map<Integer, JSFunction> mFunctions = new HashMap<>();
  private int mNextId = 1;
  private boolean mTerminated;

  JSITimer(JSObject global, JSContext context, Handler handler) {
    mContext = context;
    mHandler = handler;
    global.set(context, "setTimeout", new JSFunction(context, new JSCallback() {
      @Override
      public JSValue onCallFunction(Arguments arguments) {
        return new JSNumber(schedule(arguments, false));
      }
    }, "setTimeout"));
    global.set(context, "setInterval", new JSFunction(context, new JSCallback() {
      @Override
      public JSValue onCallFunction(Arguments arguments) {
        return new JSNumber(schedule(arguments, true));
      }
    }, "setInterval"));
    JSCallback clear = new JSCallback() {
      @Override
      public JSValue onCallFunction(Arguments arguments) {
        JSValue id = arguments.count() > 0 ? arguments.get(0) : null;
        if (id instanceof JSNumber) {
          cancel(((JSNumber) id).asInteger());
        }
        return null;
      }
    };
    global.set(context, "clearTimeout", new JSFunction(context, clear, "clearTimeout"));
    global.set(context, "clearInterval", new JSFunction(context, clear, "clearInterval"));
  }

  private synchronized int schedule(Arguments arguments, final boolean repeat) {
    JSValue first = arguments.count() > 0 ? arguments.get(0) : null;
    if (mTerminated || !(first instanceof JSFunction)) {
      return 0;
    }
    final JSFunction function = (JSFunction) first;
    JSValue delayArg = arguments.count() > 1 ? arguments.get(1) : null;
    final long delay = delayArg instanceof JSNumber ? Math.max(0L, (long) ((JSNumber) delayArg).valueOf()) : 0L;
    final int id = mNextId++;
    Runnable task = new Runnable() {
      @Override
      public void run() {
        synchronized (JSITimer.this) {
          if (mTerminated || !mTimers.containsKey(id)) {
            return;
          }
          if (!repeat) {
            mTimers.remove(id);
            mFunctions.remove(id);
          }
        }
        if (!mContext.isDisposed()) {
          function.call(mContext, null, new JSValue[0]);
        }
        if (repeat) {
          mHandler.postDelayed(this, delay);
        } else {
          function.delete();
        }
      }
    };
    mTimers.put(id, task);
    mFunctions.put(id, function);
    mHandler.postDelayed(task, delay);
    return id;
  }

  private synchronized void cancel(int id) {
    Runnable task = mTimers.remove(id);
    if (task != null) {
      mHandler.removeCallbacks(task);
    }
    JSFunction function = mFunctions.remove(id);
    if (function != null) {
      release(function);
    }
  }

  private void release(final JSFunction function) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        function.delete();
      }
    });
  }

  /** Stops every pending timer; none fires after this. */
  synchronized void terminate() {
    mTerminated = true;
    for (Runnable task : mTimers.values()) {
      mHandler.removeCallbacks(task);
    }
    mTimers.clear();
    for (JSFunction function : mFunctions.values()) {
      function.delete();
    }
    mFunctions.clear();
  }
}
