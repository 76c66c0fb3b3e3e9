package navigation.whitelist;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.support.WhiteListInterceptor;

/**
 * Tells web views whether an address may load inside the app: its host must match the
 * navigation white list (kept, with its config updates, by a {@link WhiteListInterceptor}).
 * With white-list interception turned off every address may load.
 */
public final class WhiteListChecker {
    public static final WhiteListChecker instance = new WhiteListChecker();

    private volatile WhiteListInterceptor lists;

    private WhiteListChecker() {
    }

    public boolean isWhiteListed(String url) {
        if (!WhiteListInterceptor.enableWhiteListInterceptor) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return lists().inList(Uri.parse(url));
    }

    private WhiteListInterceptor lists() {
        WhiteListInterceptor l = lists;
        if (l == null) {
            synchronized (this) {
                if (lists == null) {
                    lists = new WhiteListInterceptor();
                }
                l = lists;
            }
        }
        return l;
    }
}
