package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the WindVane class WVEventService: sends each page event to the registered
// listeners, forwarding listeners first, then the others in the order they were added; the first
// result that reports success is the answer.
public class WVEventService {
    /** Listener kind that sees events before the others. */
    public static final int WV_FORWARD_EVENT = 1;
    public static final int WV_NORMAL_EVENT = 0;

    private static final WVEventService INSTANCE = new WVEventService();

    private final List<WVEventListener> forward = new ArrayList<>();
    private final List<WVEventListener> normal = new ArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public synchronized void addEventListener(WVEventListener listener) {
        addEventListener(listener, WV_NORMAL_EVENT);
    }

    public synchronized void addEventListener(WVEventListener listener, int kind) {
        if (listener == null || forward.contains(listener) || normal.contains(listener)) {
            return;
        }
        (kind == WV_FORWARD_EVENT ? forward : normal).add(listener);
    }

    public synchronized void removeEventListener(WVEventListener listener) {
        forward.remove(listener);
        normal.remove(listener);
    }

    public WVEventResult onEvent(int eventId) {
        return onEvent(eventId, null, null);
    }

    public WVEventResult onEvent(int eventId, IWVWebView webView, String url, Object... args) {
        List<WVEventListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(forward);
            listeners.addAll(normal);
        }
        WVEventContext context = new WVEventContext(webView, url);
        for (WVEventListener l : listeners) {
            WVEventResult r = l.onEvent(eventId, context, args);
            if (r != null && r.isSuccess) {
                return r;
            }
        }
        return new WVEventResult(false);
    }
}
