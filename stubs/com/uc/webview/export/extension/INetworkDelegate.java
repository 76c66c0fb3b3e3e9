// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.INetworkDelegate. The UC engine is not here; its web work goes to android.webkit.WebView.
package com.uc.webview.export.extension;

public class INetworkDelegate {
    /** The delegates set for the process, by the kind of network event they watch. */
    public static final class Instance {
        private static final java.util.Map<Integer, INetworkDelegate> DELEGATES = new java.util.concurrent.ConcurrentHashMap<>();

        private Instance() { }

        public static void set(int type, INetworkDelegate delegate) {
            if (delegate == null) {
                DELEGATES.remove(type);
            } else {
                DELEGATES.put(type, delegate);
            }
        }

        public static INetworkDelegate get(int type) { return DELEGATES.get(type); }
    }

    public void onBeforeSendRequest(com.uc.webview.export.WebView p0, com.uc.webview.export.internal.interfaces.IRequestData p1) { }
    public void onResponseReceived(com.uc.webview.export.WebView p0, com.uc.webview.export.internal.interfaces.IResponseData p1) { }
}
