/*
 * Thin guard layer over WindVane's event APIs. Each method checks its arguments and throws
 * NullPointerException on bad input. It then either pushes a named event to page scripts through
 * the standard event center or registers a listener with the global event service. No state is
 * kept here.
 */
package com.alibaba.wireless.windvane.winport.event;

import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.wireless.windvane.winport.event.protocol.IEventProcessListener;

public class EventCenter {

    /**
     * Sends to one given web view. The data may be null or empty; only the event name must be
     * non-empty.
     */
    public static void postNotificationToJS(IWVWebView webView, String eventName, String data) {
        if (webView == null) {
            throw new NullPointerException("webView is null");
        }
        if (TextUtils.isEmpty(eventName)) {
            throw new NullPointerException("eventName is null");
        }
        WVStandardEventCenter.postNotificationToJS(webView, eventName, data);
    }

    /**
     * Same check as above, but no web view is given, so WVStandardEventCenter alone decides which
     * pages receive the event.
     */
    public static void postNotificationToJS(String eventName, String data) {
        if (TextUtils.isEmpty(eventName)) {
            throw new NullPointerException("eventName is null");
        }
        WVStandardEventCenter.postNotificationToJS(eventName, data);
    }

    /**
     * The listener joins the singleton service, and this class offers no way to remove it.
     */
    public static void addReceiveEventListener(IEventProcessListener iwnEventProcessListener) {
        if (iwnEventProcessListener == null) {
            throw new NullPointerException("iwnEventProcessListener is null");
        }
        WVEventService.getInstance().addEventListener(iwnEventProcessListener);
    }
}
