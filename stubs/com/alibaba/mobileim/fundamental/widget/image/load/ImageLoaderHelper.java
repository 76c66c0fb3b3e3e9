// Stand-in for the IM SDK class ImageLoaderHelper (com.alibaba.mobileim.fundamental.widget.image.load.ImageLoaderHelper): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.image.load;

@SuppressWarnings("unchecked")
public class ImageLoaderHelper {
    private static boolean useDefault;
    private static IImageLoader<?> imageLoader;

    /** The SDK's own loading is used when asked for, or when the app set no loader of its own. */
    public static boolean isUseDefault() {
        return useDefault || imageLoader == null;
    }

    /** The app's loader, else the SDK's own, which has no image server here: each load fails as a lost download. */
    public static IImageLoader<?> getImageLoader() {
        return imageLoader != null ? imageLoader : NO_SERVER;
    }

    private static final IImageLoader<Object> NO_SERVER = (view, url, parmas) -> {
        if (parmas != null && parmas.failListener != null) {
            parmas.failListener.onFail(view, url, -1);
        }
        return null;
    };
}
