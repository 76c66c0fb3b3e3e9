/*
 * An app-start extension point that registers the embedded view type "map" with the render layer,
 * so that tag is backed by EmbedMapView, each time an app starts.
 */
package com.alibaba.triver.triver.map;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.triver.triver_render.render.WVEmbedViewProvider;

import java.io.Serializable;

/**
 * 此扩展点中，设置map渲染容器
 */

public class MapInitPoint implements AppStartPoint, Serializable {
    @Override
    public void onInitialized() {

    }

    @Override
    public void onAppStart(App app) {
        //注册到 triver-render 中
        WVEmbedViewProvider.registerEmebedView("map", EmbedMapView.class.getCanonicalName());
    }

    @Override
    public void onFinalized() {

    }
}
