/*
 * Rewrites image URLs so they point at the CDN hosts and use https. normalizeImageUrl first runs
 * rewriteImageHost, then drops a plain "http:" and adds a scheme or a CDN base. Every method first
 * asks InstrumentAPI whether its hook id is supported. If it is, the whole call goes to the hook's
 * dispatch with the same arguments, and the local logic is skipped.
 */
package app.mellerel;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ImageUrlUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * A null or empty url comes back unchanged. String.replace removes every "http:" in the url,
     * not only the leading one.
     */
    public static String removeHttpScheme(String url) {
        String newUrl;
        boolean support = InstrumentAPI.support($surgeonFlag, "3");
        Object[] objArr = {url};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("3", objArr);
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.startsWith("http:")) {
            newUrl = url.replace("http:", Uri.EMPTY.toString());
        } else {
            newUrl = url;
        }
        return newUrl;
    }

    public static String normalizeImageUrl(String url, boolean useCdn) {
        String normalized;
        boolean support = InstrumentAPI.support($surgeonFlag, "1");
        Object[] objArr = {url, useCdn};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("1", objArr);
        }
        if (TextUtils.isEmpty(url)) {
            normalized = url;
        } else {
            normalized = rewriteImageHost(url);
            if (normalized.startsWith("http:")) {
                normalized = normalized.replace("http:", "");
            }
            // With useCdn set, the result is whatever h.a returns for the CDN base and the
            // normalized url, and no "https:" is added here.
            if (useCdn) {
                normalized = android.taobao.zenlarex.extra.uc.h.a("https://cdn-main.example", normalized);
            } else if (!normalized.startsWith("https")) {
                normalized = "https:" + normalized;
            }
        }
        return normalized;
    }

    public static String rewriteImageHost(String origin) {
        boolean support = InstrumentAPI.support($surgeonFlag, "2");
        Object[] objArr = {origin};
        if (support) {
            return (String) $surgeonFlag.surgeon$dispatch("2", objArr);
        }
        if (TextUtils.isEmpty(origin)) {
            return origin;
        }
        if (origin.startsWith("http://old-photos.example")) {
            origin = origin.replace("http://old-photos.example", "//cdn-main.example");
        } else if (origin.startsWith("http://photos-c.example")) {
            origin = origin.replace("http://photos-c.example", "//cdn-main.example");
        } else if (origin.startsWith("http://media-c.example")) {
            origin = origin.replace("http://media-c.example", "//cdn-main.example");
        } else if (origin.startsWith("http://bigphotos-c.example")) {
            origin = origin.replace("http://bigphotos-c.example", "//cdn-main.example");
        } else if (origin.startsWith("http://old-intl-photos.example")) {
            origin = origin.replace("http://old-intl-photos.example", "//cdn-intl.example");
        } else if (origin.matches("http://p0[1-9].intl-photos.example.*")) {
            origin = origin.replaceFirst("http://p0[1-9].intl-photos.example", "//cdn-intl.example");
        } else if (origin.matches("http://p0[0-9].photos-c.example.*")) {
            origin = origin.replaceFirst("http://p0[0-9].photos-c.example", "//cdn-main.example");
        } else if (origin.matches("http://p1[0-2].photos-c.example.*")) {
            origin = origin.replaceFirst("http://p1[0-2].photos-c.example", "//cdn-main.example");
        } else if (origin.matches("http://p0[0-5].shop-cdn.example.*")) {
            origin = origin.replaceFirst("http://p0[0-5].shop-cdn.example", "//cdn-main.example");
        }
        return origin;
    }
}
