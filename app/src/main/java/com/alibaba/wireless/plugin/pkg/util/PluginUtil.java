/*
 * Opens the configured error page, adding the error code, redirect URL and original URL as encoded
 * query parameters. Each is added only when non-empty, in that order. Nothing happens if
 * PluginConfigMgr has no error page.
 */
package com.alibaba.wireless.plugin.pkg.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.pkg.PluginConfigMgr;

public class PluginUtil {

    private static transient ISurgeon $surgeonFlag;

    public static void startErrorPage(String errorCode, String redectUrl, String originalUrl) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{errorCode, redectUrl, originalUrl});
            return;
        }
        String errorPage = PluginConfigMgr.getInstance().getErrorPage();
        if (TextUtils.isEmpty(errorPage)) {
            return;
        }

        if (!TextUtils.isEmpty(errorCode)) {
            // Any query already on the error page is kept, since appendQueryParam adds with "&"
            // after an existing "?".
            errorPage = PluginUrlParser.appendQueryParam(errorPage, "errorCode", errorCode);
        }
        if (!TextUtils.isEmpty(redectUrl)) {
            errorPage = PluginUrlParser.appendQueryParam(errorPage, "redirectURL", redectUrl);
        }
        if (!TextUtils.isEmpty(originalUrl)) {
            errorPage = PluginUrlParser.appendQueryParam(errorPage, "originalURL", originalUrl);
        }
        Nav.from(null).to(Uri.parse(errorPage));
    }
}
