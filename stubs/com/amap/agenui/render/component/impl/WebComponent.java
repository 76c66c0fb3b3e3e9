// Stand-in for the AGenUI (A2UI renderer) SDK class WebComponent: an android.webkit.WebView loading the "url" property.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.amap.agenui.render.component.A2UIComponent;

import java.util.Map;

public class WebComponent extends A2UIComponent {
    private WebView web;

    public WebComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Web");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        web = new WebView(context);
        String url = textOf("url");
        if (url != null) web.loadUrl(url);
        return web;
    }

    @Override public void onDestroy() { if (web != null) web.destroy(); }
}
