package com.alipay.android.msp.ui.web;

import java.util.Stack;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.web.WebViewWindowStack: the stack of the H5 cashier's
// web windows (the one on top is shown). It lies in src/main/java because it holds the tree's JsWebViewWindow.
public class WebViewWindowStack {
    private final Stack<JsWebViewWindow> windows = new Stack<>();

    public boolean isEmpty() {
        return windows.isEmpty();
    }

    public void pushJsWebViewWindow(JsWebViewWindow window) {
        windows.push(window);
    }

    /** The window on top, taken off the stack; null when empty. */
    public JsWebViewWindow popJsWebViewWindow() {
        return windows.isEmpty() ? null : windows.pop();
    }

    /** Destroys every window still on the stack and empties it. */
    public void destroy() {
        while (!windows.isEmpty()) {
            JsWebViewWindow window = windows.pop();
            if (window != null) {
                window.destroy();
            }
        }
    }
}
