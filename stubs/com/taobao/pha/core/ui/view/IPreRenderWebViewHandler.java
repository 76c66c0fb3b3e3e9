// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ui.view.IPreRenderWebViewHandler. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public interface IPreRenderWebViewHandler {
    default com.taobao.pha.core.ui.view.IWebView getPrerenderWebView(com.taobao.pha.core.controller.AppController p0, com.taobao.pha.core.model.PageModel p1, String p2, java.util.Map<String, String> p3) { return null; }
}
