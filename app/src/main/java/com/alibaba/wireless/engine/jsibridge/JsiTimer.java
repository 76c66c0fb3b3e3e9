/*
 * Gives scripts in a JSContext native timers by installing two global functions: one creates a
 * one-shot or repeating task on a Timer and returns a handle, the other cancels a task by its
 * handle. Tasks live in mTasks, indexed by id, with null marking a free slot. Handles given to
 * scripts are id + 1, so 0 is never a valid handle. A firing task posts the script call to
 * mJsHandler, so the function runs on that handler's thread. pause, resume and terminate act on
 * the shared Timer and task list.
 */
package com.alibaba.wireless.engine.jsibridge;

import android.os.Handler;
import android.util.Log;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSFunction;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.wireless.engine.script.Timer;
import com.alibaba.wireless.engine.script.TimerTask;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.HashMap;

public class JsiTimer {
    /**
     * This is where allocId starts scanning for a free slot. Only allocId advances it, and it
     * wraps back to 0 at the list size.
     */
    private int mNextId = 0;
    private boolean mPaused = false;
    /**
     * Entries are never removed, only set to null, so the list only grows.
     */
    private ArrayList<JsiTimerTask> mTasks = new ArrayList<JsiTimerTask>();
    private Timer mTimer = new Timer();
    private Handler mJsHandler;

    public JsiTimer(final JSContext jscontext, Handler jsHandler) {
        mJsHandler = jsHandler;
        // The script passes the callback function, the delay as an integer and the repeat flag.
        // The delay and flag handles are deleted once read. The function and receiver stay with
        // the task, and its cancel releases them.
        JsiUtil.registerFunction(jscontext, "__nativeCreateTimer__", new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                JSValue thiz = arguments.thiz();
                JSFunction delegate = (JSFunction) arguments.get(0);
                JSNumber delayv = (JSNumber) arguments.get(1);
                long delay = delayv.asInteger();
                delayv.delete();

                JSBoolean rptv = (JSBoolean) arguments.get(2);
                boolean repeat = rptv.valueOf();
                rptv.delete();

                int nextId = allocId();
                JsiTimerTask task = new JsiTimerTask(JsiTimer.this, jscontext, delegate, thiz, nextId, repeat);
                // allocId returns either a freed index below the size, which is reused with set,
                // or the size itself, which is appended with add.
                if (nextId < mTasks.size()) {
                    mTasks.set(nextId, task);
                } else {
                    mTasks.add(task);
                }

                if (repeat) {
                    mTimer.schedule(task, delay, delay);
                } else {
                    mTimer.schedule(task, delay);
                }
                // The returned handle is the id plus 1, and __nativeDeleteTimer__ subtracts the 1
                // again; for example, id 0 is handed out as handle 1.
                return new JSNumber(nextId + 1);
            }
        });

        JsiUtil.registerFunction(jscontext, "__nativeDeleteTimer__", new JSCallback() {
            @Override
            public JSValue onCallFunction(Arguments arguments) {
                JSNumber idv = (JSNumber) arguments.get(0);
                // A handle of 0 or above the list size gives an out-of-range id and is ignored. A
                // handle whose slot is already freed is also ignored.
                int id = idv.asInteger() - 1;
                idv.delete();
                if (id < 0 || id >= mTasks.size()) {
                    return null;
                }
                JsiTimerTask task = mTasks.get(id);
                if (task == null) {
                    return null;
                }
                // The slot is freed so allocId can hand the id out again; cancel then releases the
                // task's function and receiver.
                freeId(id);
                task.cancel();
                return null;
            }
        });

        Log.e("Browser", "JsTimer in finish " + jscontext.toString());
    }

    public Handler getHandler() {
        return mJsHandler;
    }

    /**
     * While the list holds 100 entries or fewer, the new id is simply the size, so ids 0 to 100
     * come out in order. Beyond that, the scan runs only from mNextId to the end; if it finds no
     * null there, the size is returned and the list grows. For example, with size 150, mNextId 40
     * and slot 45 null, it returns 45 and mNextId becomes 41, not 46.
     */
    public int allocId() {
        int size = mTasks.size();
        if (size > 100) {
            for (int i = mNextId; i < size; ++i) {
                if (mTasks.get(i) == null) {
                    if (++mNextId >= size) {
                        mNextId = 0;
                    }
                    return i;
                }
            }
        }
        return size;
    }

    public void freeId(int id) {
        mTasks.set(id, null);
    }

    /**
     * The flag turns repeated pause or resume calls into no-ops, so the Timer only sees them
     * alternate.
     */
    public void pause() {
        if (mPaused) {
            return;
        }
        mPaused = true;
        mTimer.pause();
    }

    public void resume() {
        if (!mPaused) {
            return;
        }
        mPaused = false;
        mTimer.resume();
    }

    /**
     * The Timer is cancelled first. Then each remaining task is cleared from its slot and
     * cancelled, which releases its function and receiver; the null slots stay in the list.
     */
    public void terminate() {
        mTimer.cancel();
        mTimer.purge();
        for (int i = 0; i < mTasks.size(); ++i) {
            JsiTimerTask task = mTasks.get(i);
            if (task != null) {
                mTasks.set(i, null);
                task.cancel();
            }
        }
    }

    /**
     * mFunction and mJSFunction hold the same delegate. mFunction becoming null marks the task as
     * finished or cancelled, and run checks it for that.
     */
    class JsiTimerTask extends TimerTask {
        private int mId;
        private boolean mRepeat;
        private JSFunction mFunction;
        private JSValue mThiz;

        private JsiTimer mJsTimers;
        private JSContext mJSContext;
        private JSFunction mJSFunction;

        public JsiTimerTask(final JsiTimer jsTimers, final JSContext jsContext, JSFunction delegate, JSValue thiz, int id, boolean repeat) {
            mJsTimers = jsTimers;
            mFunction = delegate;
            mId = id;
            mJSContext = jsContext;
            mRepeat = repeat;
            mThiz = thiz;
            mJSFunction = delegate;
        }

        @Override
        public void run() {
            // The script call is not made here; it is posted to the JsiTimer's handler and runs on
            // that handler's thread.
            mJsTimers.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // cancel or an earlier one-shot run sets this to null, so a post queued
                        // before that point does nothing.
                        if (mFunction == null) {
                            return;
                        }
                        // A one-shot task frees its id before the call, even when the context
                        // turns out to be disposed below.
                        if (!mRepeat) {
                            mJsTimers.freeId(mId);
                        }
                        // The engine or context may have been disposed between scheduling and this
                        // post; if so, the function is not called.
                        if (!JsiUtil.isENVOK(mJSContext)){
                            return;
                        }

                        // The call and the deletes run inside an engine scope, and finally exits
                        // it even if the call throws.
                        EngineScope scope = new EngineScope(mJSContext.getJSEngine());
                        try {
                            JSValue[] argv = new JSValue[0];
                            mJSFunction.call(mJSContext, mThiz, argv);
                            // A one-shot timer deletes the function and receiver after its call and
                            // clears the fields; repeating ones keep them until cancelled.
                            if (!mRepeat) {
                                mJSFunction.delete();
                                mThiz.delete();
                                mFunction = null;
                                mThiz = null;
                            }
                        } finally {
                            scope.exit();
                        }

                        // By this point mFunction and mThiz are already null, so cancel only ends
                        // up calling the superclass cancel.
                        if (!mRepeat) {
                            cancel();
                        }
                    } catch (Exception e) {
                        // Any exception is reported as a custom event with its message and is not
                        // rethrown out of the posted Runnable.
                        HashMap<String, String> args = new HashMap<String, String>();
                        args.put("msg", e.getMessage());
                        UTLog.customEvent("time_callback_error", args);
                    }
                }
            });
        }

        /**
         * Deletes each held handle only if it is still set, then nulls it, so later cancels and
         * queued runs skip it.
         */
        @Override
        public boolean cancel() {
            if (mFunction != null) {
                mFunction.delete();
                mFunction = null;
            }
            if (mThiz != null) {
                mThiz.delete();
                mThiz = null;
            }
            return super.cancel();
        }
    }

}
