// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ui.view.IWebViewFactory. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public interface IWebViewFactory {
    default com.taobao.pha.core.ui.view.IWebView createWebView(android.content.Context p0, String p1, java.util.Map<String, Object> p2) { return null; }
}
