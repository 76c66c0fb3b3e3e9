// Stand-in for the Weex SDK class com.taobao.weex.ui.component.WXWeb: the web component, hosted by its web view (made by createWebView). The engine itself is not here.
package com.taobao.weex.ui.component;

public class WXWeb extends WXComponent<android.view.View> {
    /** The web view of this component, once made. */
    protected com.taobao.weex.ui.view.IWebView mWebView;

    public WXWeb(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, instanceId, isLazy, data); }
    public WXWeb(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, boolean isLazy, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, isLazy, data); }
    public WXWeb(com.taobao.weex.WXSDKInstance instance, WXVContainer parent, com.taobao.weex.ui.action.BasicComponentData data) { super(instance, parent, data); }
    public WXWeb(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) { super(instance, dom, parent, instanceId, isLazy); }
    public WXWeb(com.taobao.weex.WXSDKInstance instance, com.taobao.weex.dom.WXDomObject dom, WXVContainer parent, boolean isLazy) { super(instance, dom, parent, isLazy); }

    /** Makes the web view; the base makes none. */
    protected void createWebView() { }

    @Override
    protected android.view.View initComponentHostView(android.content.Context context) {
        createWebView();
        return mWebView == null ? null : mWebView.getView();
    }
}
