/*
 * Loads a mini-app image as a Bitmap from three kinds of source. loadImage reads the app's
 * onlineHost start parameter, classifies the url with getResourceType, then either hands online
 * and base64 urls to IImageProxy, which answers through a listener, or reads package files
 * synchronously through getInternalBitmap. Both paths report through ImageCallback, with null
 * meaning no image.
 */
package com.alibaba.triver.triver.map.util;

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

public class ResourceUtils {

    private ResourceUtils() {
    }

    public enum ResourceType {
        /**
         * 在线图片
         */
        ONLINE,
        /**
         * base64图片
         */
        BASE64,
        /**
         * 小程序包内图片（主包或者分包）
         */
        INTERNAL;
    }

    public static void loadImage(App app, String url, @NonNull ImageCallback callback) {
        // A null app or a null or empty url reports null at once without any lookup.
        if (app == null || url == null || url.isEmpty()) {
            callback.onFinish(null);
            return;
        }
        String vhost = BundleUtils.getString(app.getStartParams(), "onlineHost");
        ResourceType resourceType = getResourceType(url, vhost);
        if (resourceType != ResourceType.INTERNAL) {
            // BASE64 urls take this branch too, so the proxy handles both remote and inline
            // images.
            RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    // Non-bitmap drawables fail the cast and are swallowed, so the callback is
                    // called with null in that case.
                    Bitmap bitmap = null;
                    try {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        bitmap = bitmapDrawable.getBitmap();
                    } catch (Throwable throwable) {
                        // do nothing
                    }
                    callback.onFinish(bitmap);
                }
            });
        } else {
            // Package images are decoded on the calling thread, so the callback runs before
            // loadImage returns.
            Bitmap bitmap = getInternalBitmap(app, url);
            callback.onFinish(bitmap);
        }
    }

    public static Bitmap getInternalBitmap(App app, String url) {
        if (app == null || url == null || url.isEmpty()) {
            return null;
        }
        String vhost = BundleUtils.getString(app.getStartParams(), "onlineHost");
        // Relative package paths are joined onto the host with FileUtils.combinePath, while a url
        // already starting with the host is left alone.
        if (!url.startsWith(vhost)) {
            url = FileUtils.combinePath(vhost, url);
        }
        ExtensionPoint<ResourceLoadPoint> imagePoint = ExtensionPoint.as(ResourceLoadPoint.class).node(app);
        ResourceLoadPoint imgLoad = imagePoint.create();
        // The loader is created from the ResourceLoadPoint extension registered on this app's
        // node; its bytes are then decoded, and BitmapFactory gives null when they are not a
        // decodable image.
        Resource imageRes = imgLoad.load(ResourceLoadContext.newBuilder()
                .originUrl(url).build());
        byte[] bytes = imageRes.getBytes();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 获取图片类型
     */
    public static ResourceType getResourceType(@NonNull String url, String vhost) {
        // Order matters: the host prefix is tested first, so a url under onlineHost is INTERNAL
        // even if it starts with https:; anything neither http(s) nor base64 also falls through to
        // INTERNAL and is treated as a package path.
        if (url.startsWith(vhost)) {
            return ResourceType.INTERNAL;
        } else if (url.startsWith("https:") || url.startsWith("http:")) { // 在线图片
            return ResourceType.ONLINE;
        } else if (ImageUtil.isBase64Url(url)) { // base64图片
            return ResourceType.BASE64;
        } else {
            return ResourceType.INTERNAL;
        }
    }

    /**
     * Single-method callback; it gets null when loading yields no Bitmap, including bad arguments
     * and non-bitmap drawables.
     */
    public abstract static class ImageCallback {

        public abstract void onFinish(Bitmap bitmap);
    }

}
