package navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;

/**
 * Opens pages through the app's router (Navn) from a context; a null context means the
 * application context. A null uri opens nothing.
 */
public final class Navigator {
    private final Context context;

    private Navigator(Context context) {
        this.context = context != null ? context : AppUtil.getApplication();
    }

    public static Navigator from(Context context) {
        return new Navigator(context);
    }

    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            from(context).to(Uri.parse(url));
        }
    }

    public void to(Uri uri) {
        openWithIntent(uri, new Intent());
    }

    public void toUri(Uri uri) {
        to(uri);
    }

    public void open(Uri uri) {
        to(uri);
    }

    /** Opens uri with the extras and flags of intent. */
    public void openWithIntent(Uri uri, Intent intent) {
        if (uri == null) {
            return;
        }
        Navn.from(context).to(uri, intent != null ? intent : new Intent());
    }
}
