/*
 * Rewrites storefront URLs onto the views base with https, and builds a CamelCase key from a URL's
 * host and path. buildUrlKey relies on capitalize for each segment. Each method first hands the
 * call to the instrumentation hook when InstrumentAPI reports support for its id.
 */
package app.mellerel;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

import util.strings.FileNameUtil;

public final class UrlUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * A null or empty url throws. A url that matches none of the storefront prefixes comes back
     * unchanged.
     */
    public static String normalizeUrl(String url) {
        String urlPrefix;
        String newUrl;
        boolean needReplace;
        boolean support = InstrumentAPI.support($surgeonFlag, "1");
        Object[] objArr = {url};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("1", objArr);
        }
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url is null");
        }
        // appends the rest of the url after the old host prefix to the new base
        if (url.startsWith("http://storefront.example")) {
            newUrl = FileNameUtil.appendSubstring(url, 25, new StringBuilder("https://views.example/store"));
            needReplace = true;
        } else if (url.startsWith("//storefront.example")) {
            newUrl = FileNameUtil.appendSubstring(url, 20, new StringBuilder("https://views.example/store"));
            needReplace = true;
        } else if (url.startsWith("https://storefront.example")) {
            newUrl = FileNameUtil.appendSubstring(url, 26, new StringBuilder("https://views.example/store"));
            needReplace = true;
        } else {
            newUrl = url;
            needReplace = false;
        }
        if (!needReplace) {
            return url;
        }
        String newUrl2 = newUrl;
        if (newUrl2.contains("/pages/")) {
            newUrl2 = newUrl2.replace("/pages/", "/page/");
        }
        if (newUrl2.contains("/modules/")) {
            newUrl2 = newUrl2.replace("/modules/", "/module/");
        }
        if (newUrl2.startsWith("http:")) {
            newUrl2 = newUrl2.replace("http:", "https:");
        }
        if (newUrl2.startsWith("//")) {
            urlPrefix = "https:";
            newUrl2 = urlPrefix + newUrl2;
        }
        return newUrl2;
    }

    public static String buildUrlKey(String url) {
        boolean support = InstrumentAPI.support($surgeonFlag, "3");
        Object[] objArr = {url};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("3", objArr);
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            List<String> path = uri.getPathSegments();
            StringBuilder template = new StringBuilder();
            for (String tmp : host.split("\\.")) {
                template.append(capitalize(tmp));
            }
            for (String tmp2 : path) {
                template.append(capitalize(tmp2));
            }
            return template.toString().split("\\.")[0];
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only the first character is upper-cased, using the default locale, and the rest is kept as
     * is. Empty input gives "".
     */
    public static String capitalize(String src) {
        boolean support = InstrumentAPI.support($surgeonFlag, "4");
        Object[] objArr = {src};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("4", objArr);
        }
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        return src.substring(0, 1).toUpperCase() + src.substring(1);
    }
}
