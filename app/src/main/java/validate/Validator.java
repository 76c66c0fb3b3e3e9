package validate;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks the address of an update (a dynamic deploy package) read from a scanned code before it is
 * handed to the updater: only a secure (https) address with a host passes.
 */
public final class Validator {

    private Validator() {
    }

    public static boolean isValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        return "https".equalsIgnoreCase(uri.getScheme()) && !TextUtils.isEmpty(uri.getHost());
    }
}
