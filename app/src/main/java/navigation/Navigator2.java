package navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.AppUtil;

/**
 * Opens an url through the app's router (Navn); a null context means the application context.
 * An empty url opens nothing.
 */
public final class Navigator2 {
    /** The intent extra that carries the body of a POST to load. */
    public static final String EXTRA_POST_DATA = "DATA";

    private Navigator2() {
    }

    public static void navigate(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Navn.from(context != null ? context : AppUtil.getApplication()).to(Uri.parse(url), new Intent());
    }

    public static void open(Context context, String url) {
        navigate(context, url);
    }

    public static void openUrl(Context context, String url) {
        navigate(context, url);
    }

    /** The POST body the intent carries, or null. */
    public static byte[] getPostData(Intent intent) {
        return intent == null ? null : intent.getByteArrayExtra(EXTRA_POST_DATA);
    }
}
