/*
 * Decorates a CybertMonitor so each callback is queued instead of run on the caller's thread. Each
 * method wraps its arguments in a Runnable, stores it in a pooled Message's obj and sends it to a
 * MonitorHandler bound to a separate looper thread, where the wrapped monitor finally gets the
 * same call. Callers return at once, and calls sent without delay reach the wrapped monitor in
 * queue order. An exception from the wrapped monitor is swallowed by MonitorHandler and does not
 * reach the caller. Each method and each Runnable first checks the surgeon hook and hands off to
 * it when supported.
 */
package app.monitor5;

import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.monitor.CybertMonitor;

/**
 * Forwards every monitor call to the wrapped monitor on a dedicated thread.
 */
public final class ThreadedCybertMonitor implements CybertMonitor {
    /**
     * Each anonymous Runnable below declares its own static flag, so this one governs only the
     * twelve outer methods, keyed "1" to "12".
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Receives each forwarded call on the handler's thread rather than on the caller's.
     */
    public final CybertMonitor monitor;
    /**
     * Owns the queue that orders forwarded calls; messages go out with no delay, so they run in
     * the order they were enqueued.
     */
    public final MonitorHandler handler;

    /**
     * Takes the page-level monitor but keeps it under the CybertMonitor interface, the only type
     * the forwarding needs.
     */
    public ThreadedCybertMonitor(CybertPageMonitor monitor) {
        this.monitor = monitor;
        HandlerThread handlerThread = android.taobao.zenlarex.extra.jsbridge.a_2.a("CybertMonitorThread");
        // The handler is bound to the looper of the thread returned above, which moves every
        // queued Runnable off the calling thread.
        this.handler = new MonitorHandler(handlerThread.getLooper());
    }

    @Override
    public void trackFetchProtocol(final String url, final boolean success, final double time) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports id "1", the call goes to surgeon$dispatch with success and time
        // boxed to Boolean and Double, and nothing is queued.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, url, success, time});
            return;
        }
        // Message.obtain reuses a pooled message; the looper recycles it after handling, so no
        // reference to it should be kept.
        Message message = Message.obtain();
        // The Runnable goes in obj rather than the message callback, so Handler.dispatchMessage
        // reaches MonitorHandler.handleMessage, which runs it inside its catch.
        message.obj = new Runnable() {
            // Static per anonymous class, so each Runnable type has its own hook, always probed
            // with id "1".
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // url, success and time are final captures, so the values delivered are the ones
                // passed at call time.
                monitor.trackFetchProtocol(url, success, time);
            }
        };
        // sendMessage returns at once; the fetch event reaches the wrapped monitor later, in queue
        // order with the other events.
        handler.sendMessage(message);
    }

    @Override
    public void trackParseProtocol(final String url, final boolean success, final double time) {
        ISurgeon surgeon = $surgeonFlag;
        // Id "2" routes this method to the hook; the Runnable's own check still uses id "1"
        // because its flag belongs to a different class.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url, success, time});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                monitor.trackParseProtocol(url, success, time);
            }
        };
        // Queued behind any fetch event sent earlier, so a fetch tracked before its parse on the
        // same thread is also delivered first.
        handler.sendMessage(message);
    }

    @Override
    public void trackCreateRenderFromProtocol(final String url, final double time) {
        ISurgeon surgeon = $surgeonFlag;
        // Id "3"; the array carries only url and time because this event has no success flag.
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, url, time});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                monitor.trackCreateRenderFromProtocol(url, time);
            }
        };
        handler.sendMessage(message);
    }

    @Override
    public void trackRender(final String url, final double time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, url, time});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                monitor.trackRender(url, time);
            }
        };
        // Render time is forwarded unchanged; no conversion happens on either side of the queue.
        handler.sendMessage(message);
    }

    @Override
    public void trackListComponentData(
            final String path,
            final String type,
            final boolean success,
            final String metadata,
            final double duration) {
        ISurgeon surgeon = $surgeonFlag;
        // Id "5" with all five arguments in parameter order, success boxed to Boolean and duration
        // to Double.
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, path, type, success, metadata, duration});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // path, type, success, metadata and duration go through in the order they arrived,
                // with no checks added here.
                monitor.trackListComponentData(path, type, success, metadata, duration);
            }
        };
        handler.sendMessage(message);
    }

    @Override
    public void onPageRequestSuccess(final long timeStamp, final String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // timeStamp is the caller's value, not the time the queued Runnable runs, so queue
            // delay does not shift it.
            surgeon.surgeon$dispatch("6", new Object[]{this, timeStamp, url});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                monitor.onPageRequestSuccess(timeStamp, url);
            }
        };
        handler.sendMessage(message);
    }

    @Override
    public void onPageStartAsyncRender(final long timeStamp, final String url, final boolean startAsyncRender) {
        ISurgeon surgeon = $surgeonFlag;
        // Id "7" with timeStamp boxed to Long, url and the Boolean flag.
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, timeStamp, url, startAsyncRender});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // startAsyncRender is passed as given; this wrapper keeps no state between calls.
                monitor.onPageStartAsyncRender(timeStamp, url, startAsyncRender);
            }
        };
        handler.sendMessage(message);
    }

    @Override
    public void trackGetProtocolFromCache(final String url, final boolean success, final double time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, url, success, time});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                monitor.trackGetProtocolFromCache(url, success, time);
            }
        };

        // Cache lookups share the queue with asset lookups, so calls made from one thread keep
        // their relative order.
        handler.sendMessage(message);
    }

    @Override
    public void trackGetProtocolFromAsset(final String url, final boolean success, final double time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, url, success, time});
            return;
        }

        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                monitor.trackGetProtocolFromAsset(url, success, time);
            }
        };

        handler.sendMessage(message);
    }

    @Override
    public void trackCreateView(final String url, final String cell, final boolean success, final double time) {
        ISurgeon surgeon = $surgeonFlag;
        // Id "10" with url, cell, success and time, in that order.
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, url, cell, success, time});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // If the wrapped monitor throws here, MonitorHandler swallows it and the handler
                // thread moves on to the next queued event.
                monitor.trackCreateView(url, cell, success, time);
            }
        };

        handler.sendMessage(message);
    }

    @Override
    public void trackBindView(final String url, final String cell, final boolean success, final double time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, url, cell, success, time});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                monitor.trackBindView(url, cell, success, time);
            }
        };
        handler.sendMessage(message);
    }

    @Override
    public void trackRenderViewException(final String url, final String cell) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, url, cell});
            return;
        }
        Message message = Message.obtain();
        message.obj = new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Like every event here, this one is not delivered once the handler's looper has
                // quit, because sendMessage then only returns false.
                monitor.trackRenderViewException(url, cell);
            }
        };
        handler.sendMessage(message);
    }
}
