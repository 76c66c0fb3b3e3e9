/*
 * Splits a CDN image URL into a normalized URL, an extension, a base without its size token, and a
 * width and height, then rebuilds a request URL from those parts. parse must run before buildUrl,
 * because buildUrl reads the fields that parse fills. config, url, hostPrefix and replacement from
 * the base class must also be set first, because isExcluded and replaceHost read them. When the
 * static hook supports a method's key, that method hands the call to the hook and returns the
 * hook's result instead of running its body.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.a_2;

/**
 * Image url parser and builder for CDN image urls.
 */
public final class CdnImageUrl extends ImageUrlBase {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final String buildUrl(boolean webpEnabled, int quality, ImageStrategyConfig config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, webpEnabled, quality, config});
        }
        // An excluded url returns the uri text unchanged, query included, with no host swap.
        if (isExcluded()) {
            return uri.toString();
        } else {
            if (width != 0 && height != 0) {
                // The swapped value is written back into baseUrl, so a second call works on the
                // already swapped base.
                baseUrl = replaceHost(baseUrl);
                if (isSupportedExtension(extension)) {
                    // 支持的就拼接新的URL返回，不支持的就返回替换host后的URL
                    return a_2.b(baseUrl, width, height, config);
                } else {
                    return baseUrl;
                }
            } else if (webpEnabled && isSupportedExtension(extension)) {
                // normalizeUrl has already stripped any query and any trailing "_.webp", so the
                // suffix is added only once: ".../p.jpg" becomes ".../p.jpg_.webp".
                return replaceHost(originalUrl + "_.webp");
            } else {
                return replaceHost(originalUrl);
            }
        }
    }

    /**
     * 将传入的URL拆分为对应的部分，分别为: originalUrl、baseUrl、extension、width、height
     */
    @Override
    public final void parse(Uri uri, int reqWidth, int reqHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, uri, reqWidth, reqHeight});
            return;
        }
        final String normalizedUrl = normalizeUrl(uri);

        originalUrl = normalizedUrl;

        // With no dot, lastIndexOf gives -1 and the whole URL becomes the extension, which then
        // fails the supported check.
        String ext = normalizedUrl.substring(normalizedUrl.lastIndexOf(".") + 1);
        extension = ext;

        if (isSupportedExtension(ext)) {
            // 当 reqWidth 为0 时，赋予默认宽与高为 480X10000
            if (reqWidth == 0) {
                // These defaults survive only when no second dot precedes the extension, because
                // both branches below overwrite width and height.
                width = 480;
                height = 10000;
            }

            int index = originalUrl.lastIndexOf(".");
            if (index > 0) {
                final String preUrl = originalUrl.substring(0, index);
                index = preUrl.lastIndexOf(".");

                if (index > 0) {
                    // 取 preUrl 最后一个 "." 号之前的部分
                    baseUrl = preUrl.substring(0, index);

                    // For ".../name.120x120.jpg", preUrl is ".../name.120x120", baseUrl is
                    // ".../name" and sizePart is "120x120", which splits to ["120","120"].
                    final String sizePart = preUrl.substring(index + 1);

                    String[] split = sizePart.split("x");
                    split = getFixedSize(split);

                    if (hasSizePair(split)) {
                        if (reqWidth > 0) {
                            width = reqWidth;
                        } else {
                            // parseInt throws NumberFormatException on a digit run too large for
                            // an int.
                            width = Integer.parseInt(split[0]);
                        }

                        if (reqHeight > 0) {
                            height = reqHeight;
                        } else {
                            height = Integer.parseInt(split[1]);
                        }
                    } else {
                        // With no usable size token, the whole part before the extension is the
                        // base, and the requested size, possibly 0, replaces the defaults.
                        baseUrl = preUrl;
                        width = reqWidth;
                        height = reqHeight;
                    }
                }
            }
        }

        // baseUrl is still null on a fresh object when the extension is unsupported or no second
        // dot was found, so the full uri text is used. Otherwise the extension is put back, so
        // ".../name" becomes ".../name.jpg".
        if (baseUrl == null) {
            baseUrl = uri.toString();
        } else {
            baseUrl = new StringBuilder(baseUrl).append(".").append(extension).toString();
        }
    }

    // A single size token is looked up in the abbr table and expanded to width and height
    private String[] getFixedSize(String[] orgSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String[]) surgeon.surgeon$dispatch("2", new Object[]{this, orgSize});
        }
        // "120x120" splits into two tokens and passes through unchanged. A lone token mapped to
        // 200 in abbr becomes ["200","200"].
        if (orgSize == null || orgSize.length != 1) {
            return orgSize;
        }

        Integer size = config.getAbbr().get(orgSize[0]);
        if (size != null) {
            return new String[] {size.toString(), size.toString()};
        }

        return orgSize;
    }

    private boolean hasSizePair(String[] split) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, split});
        }
        // isDigits returns true for an empty string, so emptiness is checked first. "120x" splits
        // to ["120"] and fails the length check.
        return split != null && split.length >= 2 && !split[0].isEmpty() && !split[1].isEmpty()
                && isDigits(split[0]) && isDigits(split[1]);
    }

    public final boolean isDigits(String string) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, string});
        }
        for (int n = string.length(); --n >= 0;) {
            if (!Character.isDigit(string.charAt(n))) {
                return false;
            }
        }

        return true;
    }
}
