// Stand-in for the IM SDK class ImageLoaderHelper (com.alibaba.mobileim.fundamental.widget.image.load.ImageLoaderHelper): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.fundamental.widget.image.load;

@SuppressWarnings("unchecked")
public class ImageLoaderHelper {
    private static boolean useDefault;
    private static Object imageLoader;

    public static boolean isUseDefault() {
        return useDefault;
    }

    public static <T> T getImageLoader() {
        return (T) imageLoader;
    }
}
