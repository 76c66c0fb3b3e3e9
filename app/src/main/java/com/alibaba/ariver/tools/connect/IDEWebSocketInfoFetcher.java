/*
 * Builds the WebSocket URL for an IDE debugging link from launch options. The constructor reads a
 * link group and an online/offline flag from the Bundle, and fetchWebSocketInfo fills the
 * template's scheme, host and link-group placeholders from them. When no link group is set, it
 * returns an info object holding an empty URL instead.
 */
package com.alibaba.ariver.tools.connect;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

public class IDEWebSocketInfoFetcher implements WebSocketInfoFetcher {

    private static final String LOG_TAG = "RVTools_IDEWebSocketInfoFetcher";
    private static final String SERVER_HOST_ONLINE = "openchannel.example";
    private static final String SERVER_HOST_OFFLINE = "openchannel-stable.example";
    private static final String SCHEME_ONLINE = "wss";
    private static final String SCHEME_OFFLINE = "ws";

    private static final String WEB_SOCKET_URL =
            "${SCHEME}://${HOST}/group/connect/${LINK_GROUP}?scene=devMockTool&roleType=TINYAPP&roleId=${LINK_GROUP}";
    private boolean useOnlineServer;
    private String linkGroup;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    public IDEWebSocketInfoFetcher(Bundle launchOptions) {
        this.linkGroup = BundleUtils.getString(launchOptions, "RVTools_linkGroup");
        // Defaults to true, so the wss scheme and online host are used when the option is absent.
        useOnlineServer = BundleUtils.getBoolean(launchOptions, "useOnlineServer", true);
    }

    @Override
    public RVToolsWebSocketInfo fetchWebSocketInfo() {
        // A null link group counts as empty here too, so the URL is never built with it missing.
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.e(LOG_TAG, "empty link group");
            return new RVToolsWebSocketInfo("");
        }
        return new RVToolsWebSocketInfo(generateWebSocketUrl());
    }

    private String generateWebSocketUrl() {
        String url = WEB_SOCKET_URL.replaceAll("\\$\\{SCHEME\\}", useOnlineServer ? SCHEME_ONLINE : SCHEME_OFFLINE);
        url = url.replaceAll("\\$\\{HOST\\}", useOnlineServer ? SERVER_HOST_ONLINE : SERVER_HOST_OFFLINE);
        // Replaces both placeholder occurrences, the path segment and roleId.
        url = url.replaceAll("\\$\\{LINK_GROUP\\}", linkGroup);
        return url;
    }
}
