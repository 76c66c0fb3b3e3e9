/*
 * Chooses how websocket connection info is obtained from the launch options. A non-empty
 * RVTools_linkGroup string selects the IDE fetcher, which receives the options. Anything else,
 * including missing options, selects the PC-side fetcher.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.wireless.belrevia.Dog;

public class WebSocketInfoFetcherFactory {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public static WebSocketInfoFetcher createWebSocketInfoFetcher(Bundle launchOptions) {
        if (startTinyAppFromIDEPlugin(launchOptions)) {
            return new IDEWebSocketInfoFetcher(launchOptions);
        }
        return new PcSideWebSocketInfoFetcher();
    }

    /**
     * 使用IDE联调插件，会传递 linkGroup 信息
     */
    private static boolean startTinyAppFromIDEPlugin(Bundle launchOptions) {
        String linkGroup = parseLinkGroup(launchOptions);
        // Both null and "" count as absent here.
        return (!TextUtils.isEmpty(linkGroup));
    }

    private static String parseLinkGroup(Bundle launchOptions) {
        return BundleUtils.getString(launchOptions, "RVTools_linkGroup");
    }
}
