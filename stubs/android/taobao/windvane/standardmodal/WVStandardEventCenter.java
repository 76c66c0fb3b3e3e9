package android.taobao.windvane.standardmodal;

import android.taobao.windvane.webview.IWVWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

// Stand-in for the WindVane class WVStandardEventCenter: posts a named event with its data to one
// page, or to every page that is open (the web views tell it when they open and close).
public class WVStandardEventCenter {
    private static final Map<IWVWebView, Boolean> OPEN = Collections.synchronizedMap(new WeakHashMap<>());

    public static void pageOpened(IWVWebView page) {
        OPEN.put(page, Boolean.TRUE);
    }

    public static void pageClosed(IWVWebView page) {
        OPEN.remove(page);
    }

    public static void postNotificationToJS(IWVWebView webView, String eventName, String data) {
        if (webView != null && eventName != null) {
            webView.fireEvent(eventName, data == null ? "{}" : data);
        }
    }

    public static void postNotificationToJS(String eventName, String data) {
        List<IWVWebView> pages;
        synchronized (OPEN) {
            pages = new ArrayList<>(OPEN.keySet());
        }
        for (IWVWebView page : pages) {
            postNotificationToJS(page, eventName, data);
        }
    }

    /** Posts an event to the native side (weex pages); no native listener is registered here, so it is logged. */
    public void postNotificationToNative(String eventData, Object target) {
        android.util.Log.i("WVStandardEventCenter", "native event (no listener): " + eventData);
    }
}
