/*
 * Base for image URL parsers: public fields that a subclass fills while parsing and reads while
 * building, plus shared helpers. normalizeUrl rebuilds a URL from its scheme, authority and path
 * only. isExcluded and isSupportedExtension decide whether rewriting applies, and replaceHost
 * swaps hostPrefix for replacement. The fields are public and never checked, so callers must set
 * config, url, hostPrefix and replacement before a subclass's buildUrl runs.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.image.ImageStrategyConfig;

import java.util.List;

/**
 * 新的图片策略的补充.
 *
 */
public abstract class ImageUrlBase {
    private static transient ISurgeon $surgeonFlag;

    // 基础参数,子类拼装图片URL时使用
    public Uri uri;

    public String originalUrl;

    public String baseUrl;

    public String hostPrefix;

    public String url;

    public String extension;

    public ImageConfig.ImageConfigDetail config;

    public int width;

    public int height;

    public String replacement;

    /**
     * Matched case-insensitively, so "JPG" passes. final fixes only the array reference, so its
     * entries can still be overwritten.
     */
    public static final String[] supportedExtensions = new String[] {
            "jpg", "jpeg", "png"
    };

    public abstract String buildUrl(boolean webpEnabled, int quality, ImageStrategyConfig config);

    public abstract void parse(Uri uri, int reqWidth, int reqHeight);

    public final String getExtension() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return extension;
    }

    public final String normalizeUrl(Uri uri) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, uri});
        }
        // The path keeps its percent-escapes. The uri must have a path, because a null path throws
        // at endsWith.
        String path = uri.getEncodedPath();

        // If it ends with _.webp , we should trim that suffix
        if (path.endsWith("_.webp")) {
            // Six is the length of "_.webp", so "/p/a.jpg_.webp" becomes "/p/a.jpg".
            path = path.substring(0, path.length() - 6);
        }

        final StringBuilder builder = new StringBuilder();
        // Only scheme, authority and path are kept, so the query and fragment are dropped; the
        // authority keeps any user info and port.
        String str = uri.getScheme();

        if (!TextUtils.isEmpty(str)) {
            builder.append(str).append(":");
        }

        str = uri.getEncodedAuthority();

        if (!TextUtils.isEmpty(str)) {
            builder.append("//").append(str);
        }

        if (!TextUtils.isEmpty(path)) {
            builder.append(path);
        }

        return builder.toString();
    }

    public final boolean isExcluded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        final List<String> paths = config.getExcludePath();

        for (String path : paths) {
            // Compares against the url field, not originalUrl, so url must be set before this is
            // called.
            if (url.startsWith(path)) {
                return true;
            }
        }

        return false;
    }

    public final boolean isSupportedExtension(String ext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, ext});
        }
        for (int n = 0; n < supportedExtensions.length; n++) {
            if (supportedExtensions[n].equalsIgnoreCase(ext)) {
                return true;
            }
        }

        return false;
    }

    public final String replaceHost(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, url});
        }
        // String.replace swaps every occurrence, not only the leading host. It throws
        // NullPointerException if hostPrefix or replacement is null.
        return url.replace(hostPrefix, replacement);
    }

    public final void setHostPrefix(String host) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, host});
            return;
        }
        hostPrefix = host;
    }

}
