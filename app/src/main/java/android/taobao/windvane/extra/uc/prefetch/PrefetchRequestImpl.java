/*
 * Starts at most one network request per instance before a WebView asks for it, and hands the
 * response to the WebView's EventHandler once it binds. prefetch starts the request: URLs accepted
 * by SsrFilter go through the SSR service, and all others through the degradable network stack.
 * Callbacks arrive on a network or handler thread. Under mLock, each one is either forwarded at
 * once or, while no handler is bound, queued in mCachedEvent. bindUCEventHandler installs the
 * handler and replays the queue in arrival order. An error or finish event clears the handler and
 * the stored request.
 */
package android.taobao.windvane.extra.uc.prefetch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.AliRequestAdapter;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.interfaces.EventHandler;
import android.text.TextUtils;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.Request;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;
import com.taobao.mtop.IssrRequestCallback;
import com.taobao.mtop.IssrService;
import com.taobao.mtop.SsrAdapter;
import com.taobao.mtop.SsrFilter;
import com.taobao.mtop.SsrRequest;
import com.taobao.mtop.SsrResponse;
import com.taobao.tao.Globals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class PrefetchRequestImpl {
    private static final String MODULE = "ZenlaRex/Prefetch";
    /**
     * Guards mCachedEvent and the check of mEventHandler. Because of it, a callback cannot slip
     * between the replay in bindUCEventHandler and the moment the handler is set.
     */
    private final Object mLock = new Object();
    /**
     * Null until bindUCEventHandler runs, and null again after onError or onFinish. Callbacks that
     * find it null queue their event instead.
     */
    private volatile EventHandler mEventHandler;
    private volatile ResourceRequest mPrefetchedRequest;
    /**
     * Uptime in milliseconds when prefetch was called. Every "time" value logged later is measured
     * from it.
     */
    private volatile long mPrefetchStartTime;
    /**
     * Pending events in the order they arrived, waiting for a handler. Each entry's params follow
     * the layout given at its creation site.
     */
    private List<NetworkEvent> mCachedEvent = new ArrayList<>();

    /**
     * Two one-shot flags. mPrefetchSent blocks a second request, and mPrefetchUsed blocks a second
     * bind.
     */
    private volatile boolean mPrefetchSent = false;
    private volatile boolean mPrefetchUsed = false;

    /**
     * The match is exact on the string. It is false before any prefetch and after the request
     * finishes or fails, because clearStates nulls mPrefetchedRequest.
     */
    boolean isPrefetchedUrl(String url) {
        ResourceRequest prefetchedRequest = mPrefetchedRequest;
        if (prefetchedRequest == null) {
            return false;
        }
        return TextUtils.equals(url, prefetchedRequest.url);
    }

    void prefetch(final ResourceRequest request) {
        if (request == null) {
            return;
        }
        // This early check only stops repeat calls once a send has begun. The flag itself is set
        // inside prefetchInternal, which checks again.
        if (mPrefetchSent) {
            RVLLog.log(RVLLevel.Error, MODULE, "prefetch has been sent");
            return;
        }
        mPrefetchStartTime = SystemClock.uptimeMillis();

        RVLLog.build(RVLLevel.Info, MODULE)
                .event("prefetch", null)
                .append("url", request.url)
                .append("header", request.headers)
                .append("timestamp", mPrefetchStartTime)
                .done();

        // On the main thread, the send moves to a "ZenlaRexPrefetch" handler thread, and that
        // handler is passed on as the callback target. Anywhere else, it runs on the calling
        // thread with a null handler.
        final HandlerThread thread = HandlerThreadFactory.handlerThread("ZenlaRexPrefetch");
        if (Looper.myLooper() == Looper.getMainLooper() && thread != null) {
            final Handler handler = new Handler(thread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    prefetchInternal(request, handler);
                }
            });
        } else {
            prefetchInternal(request, null);
        }
    }

    private void prefetchInternal(ResourceRequest request, final Handler handler) {
        if (request == null) {
            return;
        }
        // If two calls were queued before either ran, only the first passes this check.
        if (mPrefetchSent) {
            RVLLog.log(RVLLevel.Error, MODULE, "prefetch has been sent");
            return;
        } else {
            // The event queue is recreated here under mLock. It also exists from construction, so
            // binding may come before a prefetch has started.
            mPrefetchSent = true;
            synchronized (mLock) {
                mCachedEvent = new ArrayList<>();
            }
        }
        mPrefetchedRequest = request;

        final String url = mPrefetchedRequest.url;
        // The validator picks the transport. Accepted URLs go to the SSR service with the
        // request's own method and headers, and all others go to a plain network request.
        if (SsrFilter.validate(url)) {
            IssrService service = SsrAdapter.getService();
            // mPrefetchSent is already true here, so with no service this instance never sends and
            // never queues anything.
            if (service == null) {
                RVLLog.log(RVLLevel.Error, MODULE, "service is null");
                return;
            }

            SsrRequest ssrRequest = new SsrRequest.Builder().url(url).headers(mPrefetchedRequest.headers)
                    .method(mPrefetchedRequest.method).build();
            RVLLog.build(RVLLevel.Info, MODULE)
                    .event("beforeSend", null)
                    .append("time", SystemClock.uptimeMillis() - mPrefetchStartTime)
                    .done();

            // The handler, which is null off the main thread, is given to the service as the
            // thread on which callbacks are delivered.
            service.asyncSend(ssrRequest, new IssrRequestCallback() {
                @Override
                public void onResponse(SsrRequest request, int code, Map<String, List<String>> headers) {
                    RVLLog.build(RVLLevel.Info, MODULE)
                            .event("ssrOnResponse", null)
                            .append("url", mPrefetchedRequest.url)
                            .append("time", SystemClock.uptimeMillis() - mPrefetchStartTime)
                            .done();

                    // Each callback makes the same choice under mLock: forward straight to the
                    // bound handler, or queue the event so bindUCEventHandler can replay it later.
                    synchronized (mLock) {
                        if (mEventHandler != null) {
                            PrefetchRequestImpl.this.onResponse(code, headers);
                        } else {
                            mCachedEvent.add(new NetworkEvent(EventType.ON_RESPONSE, code, headers));
                        }
                    }
                }

                @Override
                public void onReceiveData(SsrRequest request, byte[] data) {
                    if (data == null) {
                        return;
                    }
                    synchronized (mLock) {
                        if (mEventHandler != null) {
                            PrefetchRequestImpl.this.onReceiveData(data, data.length);
                        } else {
                            // The bytes are copied into a new array before queuing, so the queued
                            // event keeps its own data. Forwarded data is passed through as it is.
                            data = Arrays.copyOf(data, data.length);
                            mCachedEvent.add(new NetworkEvent(EventType.ON_DATA_RECEIVED, data, data.length));
                        }
                    }
                }

                @Override
                public void onError(SsrRequest request, SsrResponse response) {
                    synchronized (mLock) {
                        // An error with a null response is dropped, and neither forwarded nor
                        // queued.
                        if (null != response) {
                            if (mEventHandler != null) {
                                PrefetchRequestImpl.this.onError(response.code, response.message);
                            } else {
                                mCachedEvent.add(new NetworkEvent(EventType.ON_ERROR, response.code, response.message));
                            }
                        }
                    }

                }

                @Override
                public void onFinish(SsrRequest request) {
                    synchronized (mLock) {
                        if (mEventHandler != null) {
                            PrefetchRequestImpl.this.onFinish();
                        } else {
                            mCachedEvent.add(new NetworkEvent(EventType.ON_FINISHED));
                        }
                    }
                }
            }, handler);
        } else {
            Request netRequest = new RequestImpl(url);
            // Redirects are not followed here. Retry count, timeouts and cookie use come from the
            // same settings the adapter and WebView use.
            netRequest.setFollowRedirects(false);
            netRequest.setRetryTime(AliRequestAdapter.retryTimes);
            netRequest.setConnectTimeout(AliRequestAdapter.connectTimeout);
            netRequest.setReadTimeout(AliRequestAdapter.readTimeout);
            netRequest.setCookieEnabled(WVUCWebView.isNeedCookie(url));
            netRequest.setMethod(mPrefetchedRequest.method);
            if (mPrefetchedRequest.headers != null) {
                for (Map.Entry<String, String> header : mPrefetchedRequest.headers.entrySet()) {
                    netRequest.addHeader(header.getKey(), header.getValue());
                }
            }
            new DegradableNetwork(Globals.getApplication()).asyncSend(netRequest, url, null, new TNetCallBack() {
                @Override
                public void onFinished(anetwork.channel.NetworkEvent.FinishEvent finishEvent, Object context) {
                    if (finishEvent == null) {
                        return;
                    }
                    int errorCode = finishEvent.getHttpCode();
                    // A negative HTTP code is an error: it is logged and passed on as ON_ERROR
                    // with the event's description. Any other code ends the stream as ON_FINISHED.
                    // For example, -1 gives an error, while 200 or 404 gives finish.
                    if (errorCode < 0) {
                        String desc = finishEvent.getDesc();
                        RVLLog.log(RVLLevel.Error, MODULE, "error code = " + errorCode + ", desc=" + desc + ", url = " + url);
                        synchronized (mLock) {
                            if (mEventHandler != null) {
                                onError(errorCode, desc);
                            } else {
                                mCachedEvent.add(new NetworkEvent(EventType.ON_ERROR, errorCode, desc));
                            }
                        }
                    } else {
                        synchronized (mLock) {
                            if (mEventHandler != null) {
                                onFinish();
                            } else {
                                mCachedEvent.add(new NetworkEvent(EventType.ON_FINISHED));
                            }
                        }
                    }
                }

                @Override
                public void onDataReceived(anetwork.channel.NetworkEvent.ProgressEvent progressEvent, Object context) {
                    if (progressEvent == null) {
                        return;
                    }
                    synchronized (mLock) {
                        // The size reported by the event travels with the data, and can be smaller
                        // than the array length. The full array is copied, but the reported size
                        // is what is passed on.
                        byte[] data = progressEvent.getBytedata();
                        if (mEventHandler != null) {
                            onReceiveData(data, progressEvent.getSize());
                        } else {
                            data = Arrays.copyOf(data, data.length);
                            mCachedEvent.add(new NetworkEvent(EventType.ON_DATA_RECEIVED, data, progressEvent.getSize()));
                        }
                    }
                }

                @Override
                public boolean onResponseCode(int responseCode, Map<String, List<String>> headers, Object context) {
                    synchronized (mLock) {
                        if (mEventHandler != null) {
                            onResponse(responseCode, headers);
                        } else {
                            mCachedEvent.add(new NetworkEvent(EventType.ON_RESPONSE, responseCode, headers));
                        }
                    }
                    // Returns false for every response code.
                    return false;
                }
            });
        }
    }

    /**
     * Succeeds only once per instance. A second call returns false without touching the handler.
     * If no prefetch has sent yet, it still binds, and events are then forwarded live as they
     * arrive.
     */
    boolean bindUCEventHandler(EventHandler handler) {
        if (mPrefetchUsed) {
            RVLLog.log(RVLLevel.Error, MODULE, "prefetch has been used, can't use it more than once.");
            return false;
        } else {
            mPrefetchUsed = true;
        }
        if (mPrefetchedRequest != null) {
            RVLLog.build(RVLLevel.Info, MODULE)
                    .event("webViewFetch", null)
                    .append("url", mPrefetchedRequest.url)
                    .append("time", SystemClock.uptimeMillis() - mPrefetchStartTime)
                    .done();
        }
        // The handler is set and the queue drained under mLock. A callback arriving meanwhile
        // waits, then forwards directly, so the handler sees events in their original order.
        synchronized (mLock) {
            mEventHandler = handler;
            for (NetworkEvent event : mCachedEvent) {
                if (event == null) {
                    continue;
                }
                switch (event.eventType) {
                    case EventType.ON_ERROR:
                        // params are unpacked by position. Errors hold code and message, data
                        // holds bytes and size, and responses hold code and header map.
                        onError((int) event.params[0], event.params[1] == null ? null : (String) event.params[1]);
                        break;
                    case EventType.ON_DATA_RECEIVED:
                        onReceiveData((byte[]) event.params[0], (int) event.params[1]);
                        break;
                    case EventType.ON_FINISHED:
                        onFinish();
                        break;
                    case EventType.ON_RESPONSE:
                        onResponse((int) event.params[0], event.params[1] == null ? null : (Map<String, List<String>>) event.params[1]);
                        break;
                }
            }
            // The queue is emptied after replay, so no event is delivered twice.
            mCachedEvent.clear();
        }

        return true;
    }

    /**
     * First sends a status whose first argument is 2 or 0, then the headers. The value is 0 when
     * the first x-protocol value is "http" or "https". It is 2 when that value is anything else,
     * or when there is no usable x-protocol entry but a ":status" header is present. Otherwise it
     * is 0. With null headers, no status and no headers are sent, and only the log entry is
     * written.
     */
    private void onResponse(int code, Map<String, List<String>> headers) {
        if (headers != null) {
            if (headers.containsKey("x-protocol") && headers.get("x-protocol").size() != 0) {
                String protocolValue = headers.get("x-protocol").get(0);
                if (protocolValue.equals("http") || protocolValue.equals("https")) {
                    mEventHandler.status(0, 0, code, "");
                } else {
                    mEventHandler.status(2, 0, code, "");
                }
            } else if (headers.containsKey(":status")) {
                mEventHandler.status(2, 0, code, "");
            } else {
                mEventHandler.status(0, 0, code, "");
            }

            mEventHandler.headers(headers);
        }
        if (mPrefetchedRequest != null) {
            // For the log, each header key maps to its first value, or to null when its list is
            // empty or null.
            JSONObject headerJson = new JSONObject();
            if (headers != null) {
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    List<String> values = entry.getValue();
                    if (values != null && values.size() > 0) {
                        headerJson.put(key, values.get(0));
                    } else {
                        headerJson.put(key, null);
                    }
                }
            }
            RVLLog.build(RVLLevel.Info, MODULE)
                    .event("onResponse", null)
                    .append("code", code)
                    .append("headers", headerJson.toJSONString())
                    .append("url", mPrefetchedRequest.url)
                    .append("time", SystemClock.uptimeMillis() - mPrefetchStartTime)
                    .done();
        }
    }

    private void onReceiveData(byte[] data, int size) {
        // Null data is ignored. Otherwise the bytes go to the handler with the given size.
        if (data != null) {
            mEventHandler.data(data, size);
        }
    }

    /**
     * The handler is told first, then state is cleared. The request is the last event this handler
     * receives through this instance.
     */
    private void onError(int code, String desc) {
        mEventHandler.error(code, desc);
        if (mPrefetchedRequest != null) {
            RVLLog.build(RVLLevel.Info, MODULE)
                    .event("onError", null)
                    .append("url", mPrefetchedRequest.url)
                    .append("code", code)
                    .append("msg", desc)
                    .append("time", SystemClock.uptimeMillis() - mPrefetchStartTime)
                    .done();
        }
        clearStates();
    }

    private void onFinish() {
        mEventHandler.endData();
        if (mPrefetchedRequest != null) {
            RVLLog.build(RVLLevel.Info, MODULE)
                    .event("onFinish", null)
                    .append("url", mPrefetchedRequest.url)
                    .append("time", SystemClock.uptimeMillis() - mPrefetchStartTime)
                    .done();
        }
        clearStates();
    }

    /**
     * After this, isPrefetchedUrl returns false. Any later callback finds no handler and is queued
     * again.
     */
    private void clearStates() {
        mEventHandler = null;
        mPrefetchedRequest = null;
    }

    /**
     * Joins the three network listener types, so that one anonymous object can receive the
     * response code, progress and finish callbacks together.
     */
    private interface TNetCallBack extends NetworkCallBack.FinishListener,
            NetworkCallBack.ResponseCodeListener,
            NetworkCallBack.ProgressListener {
    }

    /**
     * A queued callback. The params array holds the arguments in the order bindUCEventHandler
     * reads them back for each eventType.
     */
    public static class NetworkEvent {
        final int eventType;
        final Object[] params;

        NetworkEvent(int eventType, Object... params) {
            this.eventType = eventType;
            this.params = params;
        }
    }

    /**
     * Integer codes stored in NetworkEvent.eventType and switched on during replay.
     */
    public @interface EventType {
        int ON_RESPONSE = 0;
        int ON_DATA_RECEIVED = 1;
        int ON_ERROR = 2;
        int ON_FINISHED = 3;
    }
}
