/*
 * Registers EmbedWVWebView with the embed view provider on every app start, mapping the "web-view"
 * type to its canonical class name; the finalize and initialize hooks do nothing.
 */
package com.alibaba.triver.embed.webview;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.triver.triver_render.render.WVEmbedViewProvider;
import com.alibaba.wireless.belrevia.Dog;

import java.io.Serializable;

public class WebViewInitPoint implements AppStartPoint, Serializable {
    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(362, "com.taobao.android:triver_webview");
    }

    @Override
    public void onAppStart(App app) {
        WVEmbedViewProvider.registerEmebedView(EmbedWVWebView.TYPE, EmbedWVWebView.class.getCanonicalName());
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
