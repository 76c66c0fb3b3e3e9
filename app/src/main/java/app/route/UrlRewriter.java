/*
 * Rewrites page URLs on one host so they point at a render base URL. rewriteUrl accepts three
 * prefix forms (plain http, https and scheme-relative "//"), swaps the matched prefix for the
 * base, then changes the "/pages/" and "/modules/" path segments to "/page/" and "/module/". URLs
 * on other hosts come back unchanged, and null or empty input throws.
 */
package app.route;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import util.strings.FileNameUtil;

public final class UrlRewriter {
    private static transient ISurgeon $surgeonFlag;

    public static String rewriteUrl(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean z = true;
        // When the instrumentation hook claims index "1", it handles the whole call and its result
        // is returned as is.
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            if (!TextUtils.isEmpty(str)) {
                // Replaces the matched host prefix with the render base URL
                if (str.startsWith("http://www.shoply.example")) {
                    // Each offset equals the length of its prefix (25, 20 and 26 characters), so
                    // the text after the prefix follows the base URL.
                    str = FileNameUtil.appendSubstring(str, 25, new StringBuilder("https://renders.shoply.example/mellerel"));
                } else if (str.startsWith("//www.shoply.example")) {
                    str = FileNameUtil.appendSubstring(str, 20, new StringBuilder("https://renders.shoply.example/mellerel"));
                } else if (str.startsWith("https://www.shoply.example")) {
                    str = FileNameUtil.appendSubstring(str, 26, new StringBuilder("https://renders.shoply.example/mellerel"));
                } else {
                    z = false;
                }
                if (z) {
                    // String.replace changes every occurrence, so "/pages/a/pages/b" becomes
                    // "/page/a/page/b".
                    if (str.contains("/pages/")) {
                        str = str.replace("/pages/", "/page/");
                    }
                    if (str.contains("/modules/")) {
                        str = str.replace("/modules/", "/module/");
                    }
                    if (str.startsWith("http:")) {
                        str = str.replace("http:", "https:");
                    }
                    if (str.startsWith("//")) {
                        return "https:".concat(str);
                    }
                }
            } else {
                // Both null and "" end here, because TextUtils.isEmpty covers both.
                throw new NullPointerException("url is null");
            }
        } else {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{str});
        }
        return str;
    }
}
