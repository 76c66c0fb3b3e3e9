// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.triver_render.render.WVNestedScrollingWebView: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). The page web view WVRenderImpl uses when the page is embedded
// in a Weex page; here a plain WMLTRWebView, without nested scrolling of its own.
package com.alibaba.triver.triver_render.render;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;

public class WVNestedScrollingWebView extends WMLTRWebView {
    public WVNestedScrollingWebView(Context context, Page page) {
        super(context, page);
    }
}
