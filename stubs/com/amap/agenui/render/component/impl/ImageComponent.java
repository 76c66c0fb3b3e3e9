// Stand-in for the AGenUI (A2UI renderer) SDK class ImageComponent: an ImageView whose "url" goes through the app's ImageLoader.
package com.amap.agenui.render.component.impl;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.amap.agenui.render.component.A2UIComponent;
import com.amap.agenui.render.image.ImageCallback;
import com.amap.agenui.render.image.ImageLoadResult;
import com.amap.agenui.render.image.ImageLoader;
import com.amap.agenui.render.image.ImageLoaderConfig;
import com.amap.agenui.render.image.ImageLoaderError;
import com.amap.agenui.render.utils.AGenUILogger;

import java.util.Map;

public class ImageComponent extends A2UIComponent {
    private ImageView imageView;
    private String requestId;

    public ImageComponent(Context context, String id, Map<String, Object> properties) {
        super(id, "Image");
        if (properties != null) this.properties.putAll(properties);
    }

    @Override protected View onCreateView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        load();
        return imageView;
    }

    @Override public void onUpdateProperties(Map<String, Object> changed) { if (changed.containsKey("url")) load(); }

    private void load() {
        final String url = textOf("url");
        ImageLoaderConfig config = ImageLoaderConfig.getInstance();
        if (imageView == null || url == null || url.isEmpty()) return;
        imageView.setImageDrawable(config.getDefaultPlaceholder());
        if (!config.hasLoader()) return;
        ImageLoader loader = config.getLoader();
        if (requestId != null) loader.cancel(requestId);
        requestId = loader.loadImage(url, new ImageCallback() {
            @Override public void onSuccess(ImageLoadResult result) { imageView.setImageDrawable(result.getDrawable()); }
            @Override public void onFailure(ImageLoaderError error) { AGenUILogger.w("ImageComponent", "load failed: " + error); }
        });
    }

    @Override public void onDestroy() {
        if (requestId != null && ImageLoaderConfig.getInstance().hasLoader()) ImageLoaderConfig.getInstance().getLoader().cancel(requestId);
    }
}
