/*
 * Wraps a CybertMonitor so that every tracking call made on it runs on a dedicated background
 * thread instead of the caller's thread. The constructor starts a HandlerThread and binds
 * mWorkHandler to its looper. Each tracking method captures its arguments in an anonymous
 * Runnable, places it in the obj of a pooled Message and sends it to that handler, which runs it
 * and calls the wrapped monitor with the same arguments. Because one looper serves all messages,
 * the wrapped calls run one at a time in the order they were sent. Each method, and each Runnable
 * when it runs, first offers itself to its ISurgeon through InstrumentAPI.support and
 * surgeon$dispatch.
 */
package com.alibaba.wireless.cybertron.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.monitor.CybertMonitor;

public class CybertMonitorDelegate implements CybertMonitor {

    private static transient ISurgeon $surgeonFlag;
    /**
     * The wrapped monitor, called only from the queued Runnables on the worker thread and never
     * directly by the tracking methods.
     */
    private final CybertMonitor cybertMonitor;
    /**
     * Owns the worker thread, and each delegate instance starts its own in the constructor.
     */
    private final HandlerThread mHandlerThread;
    /**
     * Bound to mHandlerThread's looper, so everything it handles runs on that thread in arrival
     * order.
     */
    private final Handler mWorkHandler;

    /**
     * cybertMonitor is stored as given. A null monitor would fail only inside a queued Runnable,
     * where handleMessage catches the error.
     */
    public CybertMonitorDelegate(CybertMonitor cybertMonitor) {
        this.cybertMonitor = cybertMonitor;
        HandlerThread handlerThread = new HandlerThread("CybertMonitorThread");
        this.mHandlerThread = handlerThread;
        // start() must come before getLooper() below, because getLooper returns null for a thread
        // that is not alive.
        handlerThread.start();
        // Runs the tracking Runnables posted as message objects on the worker thread
        this.mWorkHandler = new Handler(this.mHandlerThread.getLooper()) {

            private static transient ISurgeon $surgeonFlag;

            public void handleMessage(Message message) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, message});
                    return;
                }
                // Only Runnable payloads are run, and any other message passes through untouched.
                // A Throwable from the wrapped monitor is swallowed so it cannot end the looper
                // and stop later tracking messages.
                if (message.obj instanceof Runnable) {
                    try {
                        ((Runnable) message.obj).run();
                    } catch (Throwable e) {
                    }
                }
                // The base Handler.handleMessage does nothing, so this call has no effect on the
                // messages this class sends.
                super.handleMessage(message);
            }
        };
    }

    @Override
    public void trackFetchProtocol(final String pageId, final boolean isSuccess, final double consumedTime) {
        ISurgeon surgeon = $surgeonFlag;
        // The primitive arguments are boxed into the Object array, so a dispatched handler
        // receives Boolean and Double rather than boolean and double.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, pageId, Boolean.valueOf(isSuccess), Double.valueOf(consumedTime)});
            return;
        }
        // Message.obtain takes a recycled Message from the global pool. Only obj is set, so what
        // stays 0, and the handler tells messages apart only by the Runnable type test.
        Message message = Message.obtain();
        // The Runnable closes over the final parameters, so the worker thread sees the values
        // passed at call time.
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                // This check runs later, on the worker thread, with the Runnable's own
                // $surgeonFlag, separately from the check made when the call was queued.
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                CybertMonitorDelegate.this.cybertMonitor.trackFetchProtocol(pageId, isSuccess, consumedTime);
            }
        };
        // sendMessage queues with no delay and returns at once, so the caller does not wait for
        // the wrapped monitor.
        this.mWorkHandler.sendMessage(message);
    }

    /**
     * Same queuing pattern as trackFetchProtocol, and the parse result and timing reach the
     * wrapped monitor unchanged.
     */
    @Override
    public void trackParseProtocol(final String pageId, final boolean isSuccess, final double consumedTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, pageId, Boolean.valueOf(isSuccess), Double.valueOf(consumedTime)});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    CybertMonitorDelegate.this.cybertMonitor.trackParseProtocol(pageId, isSuccess, consumedTime);
                }
            }
        };
        this.mWorkHandler.sendMessage(message);
    }

    /**
     * Takes only a page id and a duration, so no success flag is recorded for this stage.
     */
    @Override
    public void trackCreateRenderFromProtocol(final String pageId, final double consumedTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, pageId, Double.valueOf(consumedTime)});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    CybertMonitorDelegate.this.cybertMonitor.trackCreateRenderFromProtocol(pageId, consumedTime);
                }
            }
        };
        this.mWorkHandler.sendMessage(message);
    }

    /**
     * Forwards the render duration for pageId through the same queue, after any earlier tracking
     * calls still waiting there.
     */
    @Override
    public void trackRender(final String pageId, final double consumedTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, pageId, Double.valueOf(consumedTime)});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    CybertMonitorDelegate.this.cybertMonitor.trackRender(pageId, consumedTime);
                }
            }
        };
        this.mWorkHandler.sendMessage(message);
    }

    /**
     * The only tracking method that carries an error message; errorMsg and componentType are
     * captured as given, including null.
     */
    @Override
    public void trackListComponentData(final String pageId, final String componentType, final boolean isSuccess, final String errorMsg, final double consumedTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, pageId, componentType, Boolean.valueOf(isSuccess), errorMsg, Double.valueOf(consumedTime)});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                CybertMonitorDelegate.this.cybertMonitor.trackListComponentData(pageId, componentType, isSuccess, errorMsg, consumedTime);
            }
        };
        this.mWorkHandler.sendMessage(message);
    }

    /**
     * time is boxed with Long.valueOf for dispatch and passed to the wrapped monitor as given,
     * ahead of pageId as in the interface order.
     */
    @Override
    public void onPageRequestSuccess(final long time, final String pageId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Long.valueOf(time), pageId});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    CybertMonitorDelegate.this.cybertMonitor.onPageRequestSuccess(time, pageId);
                }
            }
        };
        this.mWorkHandler.sendMessage(message);
    }

    /**
     * usePostFrontUI is captured with the other arguments and passed through unchanged, and the
     * delegate itself never branches on it.
     */
    @Override
    public void onPageStartAsyncRender(final long time, final String pageId, final boolean usePostFrontUI) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Long.valueOf(time), pageId, Boolean.valueOf(usePostFrontUI)});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    CybertMonitorDelegate.this.cybertMonitor.onPageStartAsyncRender(time, pageId, usePostFrontUI);
                }
            }
        };
        this.mWorkHandler.sendMessage(message);
    }

    /**
     * The cache lookup here and trackGetProtocolFromAsset share the three-argument shape of
     * trackFetchProtocol and are queued the same way.
     */
    @Override
    public void trackGetProtocolFromCache(final String pageId, final boolean isSuccess, final double consumedTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, pageId, Boolean.valueOf(isSuccess), Double.valueOf(consumedTime)});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    CybertMonitorDelegate.this.cybertMonitor.trackGetProtocolFromCache(pageId, isSuccess, consumedTime);
                }
            }
        };
        this.mWorkHandler.sendMessage(message);
    }

    @Override
    public void trackGetProtocolFromAsset(final String pageId, final boolean isSuccess, final double consumedTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, pageId, Boolean.valueOf(isSuccess), Double.valueOf(consumedTime)});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    CybertMonitorDelegate.this.cybertMonitor.trackGetProtocolFromAsset(pageId, isSuccess, consumedTime);
                }
            }
        };
        this.mWorkHandler.sendMessage(message);
    }

    /**
     * A component-level stage where componentType is forwarded alongside pageId. The dispatch key
     * here is "10", and each method in this class uses a different key.
     */
    @Override
    public void trackCreateView(final String pageId, final String componentType, final boolean isSuccess, final double consumedTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, pageId, componentType, Boolean.valueOf(isSuccess), Double.valueOf(consumedTime)});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    CybertMonitorDelegate.this.cybertMonitor.trackCreateView(pageId, componentType, isSuccess, consumedTime);
                }
            }
        };
        this.mWorkHandler.sendMessage(message);
    }

    /**
     * Mirrors trackCreateView for the bind stage, under key "11".
     */
    @Override
    public void trackBindView(final String pageId, final String componentType, final boolean isSuccess, final double consumedTime) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, pageId, componentType, Boolean.valueOf(isSuccess), Double.valueOf(consumedTime)});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    CybertMonitorDelegate.this.cybertMonitor.trackBindView(pageId, componentType, isSuccess, consumedTime);
                }
            }
        };
        this.mWorkHandler.sendMessage(message);
    }

    /**
     * The parameter named message is a String, so the pooled Message is held in msg to avoid a
     * clash with it, and no page id is sent.
     */
    @Override
    public void trackRenderViewException(final String componentType, final String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, componentType, message});
            return;
        }
        Message msg = Message.obtain();
        msg.obj = new Runnable() {

            private static transient ISurgeon $surgeonFlag;

            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                } else {
                    // message here refers to the captured String parameter, not to a Message.
                    CybertMonitorDelegate.this.cybertMonitor.trackRenderViewException(componentType, message);
                }
            }
        };
        this.mWorkHandler.sendMessage(msg);
    }
}
