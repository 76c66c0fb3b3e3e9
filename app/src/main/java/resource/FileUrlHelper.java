package resource;

import android.app.Application;

import com.alibaba.wireless.util.AppUtil;

/**
 * The url under which the image loaders find one of the app's own resources:
 * "res://<package>/<resource id>". Every name of this class gives that same url.
 */
public final class FileUrlHelper {
    private FileUrlHelper() {
    }

    public static String toResourceUrl(int resId) {
        Application app = AppUtil.getApplication();
        String pkg = app != null ? app.getPackageName() : "";
        return "res://" + pkg + "/" + resId;
    }

    public static String getUrl(int resId) {
        return toResourceUrl(resId);
    }

    public static String getResourceUrl(int resId) {
        return toResourceUrl(resId);
    }

    public static String toDrawableUrl(int drawableId) {
        return toResourceUrl(drawableId);
    }

    public static String drawableToUrl(int drawableId) {
        return toResourceUrl(drawableId);
    }

    public static String getDrawableUrl(int drawableId) {
        return toResourceUrl(drawableId);
    }

    /** The url of a local image file: "file://" + its path (a path already given as a url stays as it is). */
    public static String toImageUrl(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }
}
