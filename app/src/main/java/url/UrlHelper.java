package url;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.nav.support.NativeUrlManager;
import com.uc.webview.export.WebView;

/**
 * What web views do with an address: whether a native page is mapped to it (then the navigator
 * opens it), how an address is normalised, and how an address a web view gives up is handled
 * (web pages load in the view, other schemes open in the app that handles them).
 */
public final class UrlHelper {
    private static final String TAG = "UrlHelper";
    private static final UrlHelper INSTANCE = new UrlHelper();

    private UrlHelper() {
    }

    public static UrlHelper getInstance() {
        return INSTANCE;
    }

    /** Whether a native page is mapped to this address. */
    public boolean isNativeUrl(String url) {
        return !TextUtils.isEmpty(url) && NativeUrlManager.getInstance().isNativeUrl(url);
    }

    public boolean isNativeRoute(String url) {
        return isNativeUrl(url);
    }

    public boolean isNavUrl(String url) {
        return isNativeUrl(url);
    }

    public boolean canNavigate(String url) {
        return isNativeUrl(url);
    }

    /** The address with surrounding blanks removed and a scheme-relative "//host" given https. */
    public String processUrl(String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim();
        if (result.startsWith("//")) {
            result = "https:" + result;
        }
        return result;
    }

    public String cleanUrl(String url) {
        return processUrl(url);
    }

    /** Whether the address lacks a scheme ("//host/path" or "host/path") and must be resolved before loading. */
    public boolean needsResolve(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String trimmed = url.trim();
        return trimmed.startsWith("//") || (trimmed.indexOf("://") < 0 && trimmed.indexOf(':') < 0);
    }

    /** The address made absolute with https ("//host/path" and "host/path" both become "https://host/path"). */
    public static String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        if (trimmed.indexOf("://") < 0 && trimmed.indexOf(':') < 0) {
            return "https://" + trimmed;
        }
        return trimmed;
    }

    /**
     * Takes over an address a web view is about to load when it is not a web page (tel:, mailto:,
     * sms:, market:, other apps' schemes): it is opened in the app that handles it.
     *
     * @return true when the address was taken over (the web view must not load it)
     */
    public boolean handleOverride(Context context, WebView webView, String url) {
        if (TextUtils.isEmpty(url) || isWebUrl(url) || url.startsWith("about:")
                || url.startsWith("javascript:") || url.startsWith("data:")) {
            return false;
        }
        openExternally(context, url);
        return true;
    }

    /** Loads a web address in the web view; any other address opens in the app that handles it. */
    public static void handleUrl(Context context, WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isWebUrl(url)) {
            if (webView != null) {
                webView.loadUrl(url);
            }
            return;
        }
        openExternally(context, url);
    }

    private static boolean isWebUrl(String url) {
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://");
    }

    private static void openExternally(Context context, String url) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = url.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (url.startsWith("intent:")) {
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException | SecurityException e) {
            Log.w(TAG, "no app opens " + url, e);
        }
    }
}
