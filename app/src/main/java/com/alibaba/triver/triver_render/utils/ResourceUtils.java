/*
 * Turns image URLs of a mini-app into bitmaps. getResourceType sorts a URL by prefix against the
 * app's "onlineHost" start parameter. Internal resources are loaded through the app's resource
 * load point and decoded right away. Online and base64 URLs go to the image proxy, and the
 * resulting drawable is handed back through ImageCallback. Every path ends with onFinish, with
 * null when no bitmap could be produced.
 */
package com.alibaba.triver.triver_render.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.wireless.belrevia.Dog;

public class ResourceUtils {

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    private ResourceUtils() {

    }

    public static void loadImage(App app, String url, @NonNull ImageCallback callback) {
        // Missing input is reported through the callback with null, so callers always get exactly
        // one onFinish for these cases as well.
        if (app == null || url == null || url.isEmpty()) {
            callback.onFinish(null);
            return;
        }
        String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost");
        ResourceType resourceType = getResourceType(url, onlineHost);
        if (resourceType != ResourceType.INTERNAL) {
            // ONLINE and BASE64 URLs both go through the image proxy. The null second argument
            // passes no extra load options.
            RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    Bitmap bitmap = null;
                    try {
                        // A drawable that is not a BitmapDrawable throws here. The callback is
                        // then invoked with null, and an exception from the callback itself is
                        // swallowed.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        bitmap = bitmapDrawable.getBitmap();
                    } catch (Throwable t) {
                        // not a bitmap drawable; delivered as null
                    }
                    try {
                        callback.onFinish(bitmap);
                    } catch (Throwable t) {
                        // callback failed; ignored
                    }

                }
            });
        } else {
            // Internal images are decoded on the calling thread, and onFinish is called before
            // loadImage returns.
            callback.onFinish(getInternalBitmap(app, url));
        }
    }

    public static Bitmap getInternalBitmap(App app, String url) {
        if (app == null || url == null || url.isEmpty()) {
            return null;
        }
        String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost");
        // A relative path such as "img/a.png" is joined onto onlineHost, so it is loaded through
        // the same resource point as absolute internal URLs.
        if (!url.startsWith(onlineHost)) {
            url = FileUtils.combinePath(onlineHost, url);
        }
        ResourceLoadPoint resourceLoadPoint = ExtensionPoint.as(ResourceLoadPoint.class)
                .node(app).create();
        Resource resource = resourceLoadPoint.load(ResourceLoadContext.newBuilder().originUrl(url).build());
        if (resource != null) {
            byte[] data = resource.getBytes();
            // decodeByteArray returns null for bytes that are not a decodable image, so the caller
            // also gets null in that case.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    public static ResourceType getResourceType(@NonNull String url, String onlineHost) {
        // The onlineHost check comes first, so an http or https URL under the app's own host is
        // treated as INTERNAL rather than ONLINE.
        if (url.startsWith(onlineHost)) {
            return ResourceType.INTERNAL;
        } else if (url.startsWith("https:") || url.startsWith("http:")) {
            return ResourceType.ONLINE;
        } else if (ImageUtil.isBase64Url(url)) {
            return ResourceType.BASE64;
        }
        // Anything that matches no prefix, for example a relative path, falls back to INTERNAL.
        return ResourceType.INTERNAL;
    }



    /**
     * Receives the outcome of loadImage, and a null bitmap means no image was obtained.
     */
    public abstract static class ImageCallback {
        static {
            Dog.watch(332, "com.taobao.android:triver_render");
        }

        public abstract void onFinish(Bitmap bitmap);
    }

    public enum ResourceType {
        /**
         * An http: or https: URL outside onlineHost.
         */
        ONLINE,

        /**
         * A URL that ImageUtil recognises as base64 image data.
         */
        BASE64,

        /**
         * A URL under onlineHost, or any URL that matches no other type, loaded from the app's own
         * resources.
         */
        INTERNAL;
    }
}
