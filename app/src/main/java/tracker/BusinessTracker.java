package tracker;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * A business failure (or, with no message, a finished business step) posted on an event bus;
 * it holds the message the loader reported. Also names the content type of a fetched resource
 * from its address.
 */
public class BusinessTracker {
    private final String message;

    public BusinessTracker() {
        this(null);
    }

    public BusinessTracker(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** The MIME type of the resource at {@code uri}, from its file extension; text/html when unknown. */
    public static String Analytics(Uri uri) {
        String path = uri == null ? null : uri.getPath();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot < path.length() - 1) {
                String ext = path.substring(dot + 1).toLowerCase();
                if ("js".equals(ext) || "mjs".equals(ext)) {
                    return "application/javascript";
                }
                if ("css".equals(ext)) {
                    return "text/css";
                }
                if ("json".equals(ext)) {
                    return "application/json";
                }
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                if (!TextUtils.isEmpty(type)) {
                    return type;
                }
            }
        }
        return "text/html";
    }

    @Override
    public String toString() {
        return "BusinessTracker{" + message + "}";
    }
}
