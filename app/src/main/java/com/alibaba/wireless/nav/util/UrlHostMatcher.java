package com.alibaba.wireless.nav.util;

import java.util.regex.Pattern;

/**
 *
 * 根据匹配规则，返回命中的 Host 规则
 *
 */
public final class UrlHostMatcher {

    /**
     * Returns the first pattern in array order that matches the whole host, or "" when none match.
     * Each entry is compiled as a regex; in the built-in list a "." not followed by "*" matches only a literal dot.
     */
    public static String matchHostPattern(final String host, String[] patterns) {

        // A null array falls back to the built-in list, whose order decides which rule wins when
        // several match; an empty array is kept and always yields "".
        boolean builtIn = patterns == null;
        if (patterns == null) {
            /**
             * 外部的 Pattern 规则为空时，使用本地的 Pattern 来进行判断
             */
            patterns = new String[] {".*.m.shop.example$", "lite.shop.example", "m.market.example", "deals.shop.example", "m.shop.example", // 顺序不能调整
                ".*.shop.example$", "css.static.images.example", "console.internal.corp.example", ".*.m.market.example$", "guide.shop.example",
                "fail.m.shop.example", "10.17.214.197", "10.17.215.101", "10.19.197.4", "10.17.213.31", "mobile.maps.example", "short.example",
                "checkout.corp.example", ".*.payments.example$", "qrimg.cdn.example", "mini.shop.example", "minipro.shop.example","go.browser.example",
                "code.shop.example", "m.short.example", "100.67.31.94", "floors.maps.example", "share.chat.example", "scan.shop.example", "ops.m.shop.example",
                "assets.cdn.example", "trust.shop.example", "rating.corp.example", "promo.shop.example", "stream.shop.example", "assets.cdn.example",
                "events.market.example", "landing.shop.example", ".*.m.mall.example", ".*.mall.example", ".*.market.example", "web.m.market.example",
                "to.mlink.example", "picks.shop.example", "tenant.live.example", "vr.pano.example", "dist.edge.example",
                "feedback.corp.example", "to.mlink.example", "m.shop.example"};
        }
        String tmp = "";
        for (int i = 0; i < patterns.length; i++) {
            String regex = builtIn ? patterns[i].replaceAll("\\.(?!\\*)", "\\\\.") : patterns[i];
            boolean isMatch = Pattern.compile(regex).matcher(host).matches();
            if (isMatch) {
                tmp = patterns[i];
                break;
            } else {
                tmp = "";
            }
        }
        return tmp;
    }
}
