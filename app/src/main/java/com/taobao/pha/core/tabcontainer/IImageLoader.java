/*
 * Loads an image URL into an ImageView, optionally with a quality level and a strategy;
 * ImageListener receives the URL, the view, a success flag and a map of weakly held drawables when
 * loading ends.
 */
package com.taobao.pha.core.tabcontainer;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;

public interface IImageLoader {

    enum ImageQuality {
        ORIGINAL,
        LOW,
        NORMAL,
        HIGH,
        AUTO
    }

    class ImageStrategy {
    }

    interface ImageListener {
        void onImageFinish(String url, ImageView view,
                           boolean success, Map<String, WeakReference<BitmapDrawable>> extra);
    }

    void setImageUrl(ImageView imageView, String url);

    void setImageUrl(ImageView imageView, String url, ImageQuality quality, ImageStrategy strategy);
}
