/*
 * Subclass of RenderPreloadResource that adds nothing beyond its constructor; it marks resources
 * produced by the basic render preload.
 */
package com.alibaba.triver.preload.impl.render;

import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.wireless.belrevia.Dog;

public class BasicMiniAppRenderPreloadResource extends RenderPreloadResource {
    static {
        Dog.watch(4, "com.taobao.android:triver");
    }
    public BasicMiniAppRenderPreloadResource(WMLTRWebView webView, long pageId) {
        super(webView, pageId);
    }
}
