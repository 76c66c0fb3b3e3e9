package imageurl;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.util.AppBaseUtil;

/**
 * The urls under which the image loaders find local images: "res://<package>/<resource id>" for
 * one of the app's own drawables, and "file://<path>" for a file. A path that already carries a
 * scheme is given back as it is.
 */
public final class FileUrlHelper {
    private static final String FILE_SCHEME = "file://";

    private FileUrlHelper() {
    }

    /** The parts of a resource url: the package and the resource id. */
    public static final class DrawInfo {
        public final String packageName;
        public final int resId;

        public DrawInfo(String packageName, int resId) {
            this.packageName = packageName;
            this.resId = resId;
        }
    }

    /**
     * Reads a url made by resourceUrl back into its package and resource id; any other url is
     * refused with an IllegalArgumentException.
     */
    public static DrawInfo parse(String url) {
        if (url == null || !url.startsWith("res://")) {
            throw new IllegalArgumentException("not a resource url: " + url);
        }
        String rest = url.substring("res://".length());
        int slash = rest.lastIndexOf('/');
        if (slash < 0) {
            throw new IllegalArgumentException("no resource id in " + url);
        }
        return new DrawInfo(rest.substring(0, slash), Integer.parseInt(rest.substring(slash + 1)));
    }

    public static String resourceUrl(int resId) {
        Application app = AppBaseUtil.getApplication();
        String pkg = app != null ? app.getPackageName() : "";
        return "res://" + pkg + "/" + resId;
    }

    public static String getUrl(int resId) {
        return resourceUrl(resId);
    }

    public static String getResourceUrl(int resId) {
        return resourceUrl(resId);
    }

    public static String getResUrl(int resId) {
        return resourceUrl(resId);
    }

    public static String fromDrawableId(int drawableId) {
        return resourceUrl(drawableId);
    }

    public static String fromResourceId(int resId) {
        return resourceUrl(resId);
    }

    public static String toFileUrl(String path) {
        if (TextUtils.isEmpty(path) || path.contains("://")) {
            return path;
        }
        return FILE_SCHEME + path;
    }

    public static String toUrl(String path) {
        return toFileUrl(path);
    }

    public static String wrapFile(String path) {
        return toFileUrl(path);
    }

    public static String localFileUrl(String path) {
        return toFileUrl(path);
    }

    public static String getFullUrl(String path) {
        return toFileUrl(path);
    }
}
