/*
 * Chooses and prepares the URL-rewriting strategy object for one image request. createProcessor
 * parses the URL, maps its lowercased host through the config's host2Host table, uses the mapped
 * host to find per-host details, and picks a strategy class from those details. It then fills the
 * strategy's public fields and calls parse with the requested size. A static flag, switched on by
 * enableTestMode and never switched off here, sends hosts listed in testHosts down a separate
 * path.
 */
package com.alibaba.wireless.image.quality;

import android.net.Uri;
import android.text.TextUtils;

import app.imagequality.CdnUrlInfo;
import app.imagequality.CdnUrlStrategy;
import app.imagequality.RawUrlStrategy;

public final class ImageProcessorFactory {
    /**
     * Read on every createProcessor call; while true, hosts in testHosts have their URL host
     * replaced instead of getting a CDN strategy.
     */
    public static boolean testModeEnabled = false;
    public static final String[] testHosts = {
            "test.img.china.alibaba.com",
            "test.i00.c.aliimg.com",
            "test.i01.c.aliimg.com",
            "test.i02.c.aliimg.com",
            "test.i03.c.aliimg.com",
            "test.i04.c.aliimg.com",
            "test.i05.c.aliimg.com",
            "test.i06.c.aliimg.com"
    };

    public static ImageUrlBase createProcessor(ImageConfig config, String originalUrl, int width, int height) {
        ImageUrlBase strategy = new RawUrlStrategy();

        Uri uri = Uri.parse(originalUrl);
        if (uri != null && uri.getHost() != null) {
            String host = uri.getHost().toLowerCase();
            // An unmapped host keeps its own name. For example, with createDefaultConfig,
            // "i01.c.aliimg.com" becomes "cbu01.alicdn.com", whose detail has parse mode 2, so the
            // result is CdnImageUrl.
            String newHost = config.getHost2Host().get(host);
            if (TextUtils.isEmpty(newHost)) {
                newHost = host;
            }
            ImageConfig.ImageConfigDetail detail = config.getHost2Detail().get(newHost);
            boolean isTestHost = false;
            if (testModeEnabled) {
                String[] testHosts = ImageProcessorFactory.testHosts;
                int n = testHosts.length;
                for (int i = 0; i < n; i++) {
                    if (TextUtils.equals(host, testHosts[i])) {
                        isTestHost = true;
                        break;
                    }
                }
            }
            if (isTestHost) {
                // test hosts are redirected to a fixed internal address
                uri = Uri.parse(originalUrl.replace(uri.getHost(), "10.125.11.220"));
            } else if (detail != null) {
                // A .gif URL takes CdnUrlStrategy before the mode is checked. Mode 3 then
                // overrides whatever was chosen, and any other mode leaves RawUrlStrategy in
                // place.
                if (originalUrl.endsWith(".gif")) {
                    strategy = new CdnUrlStrategy();
                } else if (detail.getParseMode() == 1) {
                    strategy = new CdnUrlInfo();
                } else if (detail.getParseMode() == 2) {
                    strategy = new CdnImageUrl();
                }
                if (detail.getParseMode() == 3) {
                    strategy = new CdnUrlStrategy();
                }
            }
            // Also reached for test hosts and unknown hosts, so the strategy may carry a null
            // detail.
            strategy.config = detail;
            uri.getEncodedFragment();
            strategy.url = uri.getEncodedPath();
            uri.getEncodedQuery();
            strategy.replacement = newHost;
            strategy.uri = uri;
            strategy.setHostPrefix(host);
        }

        // When the URL has no host, none of the fields above are set and RawUrlStrategy parses the
        // bare uri.
        strategy.parse(uri, width, height);
        return strategy;
    }

    public static void enableTestMode() {
        testModeEnabled = true;
    }
}
