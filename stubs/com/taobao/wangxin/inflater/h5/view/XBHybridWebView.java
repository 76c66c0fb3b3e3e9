// Stand-in for the IM SDK class XBHybridWebView (com.taobao.wangxin.inflater.h5.view.XBHybridWebView): an IM kit widget over the framework's WebView; values the app sets are kept (only the members that the app calls).
package com.taobao.wangxin.inflater.h5.view;

public class XBHybridWebView extends android.webkit.WebView {
    public XBHybridWebView(android.content.Context context) {
        super(context);
    }

    public XBHybridWebView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
