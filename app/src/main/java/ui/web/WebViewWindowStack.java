/*
 * Holds one public, initially empty Stack of WebViewWindow instances.
 */
package ui.web;

import com.alipay.sdk.auth.widget.WebViewWindow;

import java.util.Stack;

/**
 * 视图栈
 */
public final class WebViewWindowStack {
    public final Stack<WebViewWindow> windows = new Stack<>();
}
