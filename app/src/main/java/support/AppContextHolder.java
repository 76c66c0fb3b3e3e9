package support;

import android.net.Uri;
import android.widget.ImageView;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.embed.ImageSupport;

/**
 * Shows media of the media browser in an ImageView through the media module's image support. A
 * missing view is ignored.
 */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static void displayUri(Uri uri, ImageView view) {
        if (view == null) {
            return;
        }
        ImageSupport.setImageUri(view, uri);
    }

    /** A path or uri string, loaded with the given options (none when null). */
    public static void displayPath(ImageView view, String path, ImageOptions options) {
        if (view == null) {
            return;
        }
        ImageSupport.setImageUrl(view, path, options);
    }
}
