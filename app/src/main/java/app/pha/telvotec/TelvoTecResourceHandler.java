/*
 * getResourceResponse returns a WebResourceResponse2 built from the packaged TelvoTec response,
 * with its MIME type and charset filled in, or null when the URL is not installed. getBridgeScript
 * uses it to read a fixed bridge script URL as a string and falls back to the superclass script
 * when nothing is served.
 */
package app.pha.telvotec;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;

import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.telvotec.TelvoTecConfig;
import com.taobao.telvotec.core.IZCacheCore;
import com.taobao.telvotec.core.h;

import java.io.InputStream;
import java.util.Map;

import pha.config.PhaBridgeScriptLoader;
import webresource.WebResourceResponse2;
import phautil.DisplayDensityHolder;
import zcacheutil.ResourceKey;

/**
 * Serves PHA web resources from TelvoTec when they are installed there.
 */
public final class TelvoTecResourceHandler extends PhaBridgeScriptLoader {
    @Override
    public final String getBridgeScript() {
        InputStream inputStream;
        IWebResourceResponse resourceResponse = getResourceResponse("//g.alicdn.com/pha/pha-bridge/pha_bridge.3.0.0.15-U45-1688.js");
        // The cast holds because this final class's getResourceResponse only ever returns a
        // WebResourceResponse2 or null.
        if (resourceResponse != null && (inputStream = ((WebResourceResponse2) resourceResponse).inputStream) != null) {
            return DisplayDensityHolder.streamToString(inputStream);
        }
        return super.getBridgeScript();
    }

    @Override
    public final IWebResourceResponse getResourceResponse(String url) {
        IZCacheCore core;
        String charset;
        boolean installed = false;
        TelvoTecConfig.getInstance();
        // A null URL, or a null core from h.b(), leaves installed false, so the method returns
        // null.
        if (!(url == null || (core = h.b()) == null)) {
            installed = core.isResourceInstalled(new ResourceKey(url));
        }
        String fallbackMimeType = null;
        if (installed) {
            ZCacheResourceResponse telvoTecResourceResponse = WVPackageAppRuntime.getTelvoTecResourceResponse(url);
            String mimeType = telvoTecResourceResponse.mimeType;
            String encoding = telvoTecResourceResponse.encoding;
            Map<String, String> headers = telvoTecResourceResponse.headers;
            // A Content-Type header overrides the response's own mimeType, and any value
            // containing text/html, such as "text/html; charset=utf-8", is reduced to plain
            // "text/html".
            if (headers != null && headers.containsKey("Content-Type")) {
                mimeType = telvoTecResourceResponse.headers.get("Content-Type");
                if ((mimeType instanceof String) && mimeType.contains("text/html")) {
                    mimeType = "text/html";
                }
            }
            // Only .js, .css and .html are recognised; a URL such as "a.png" with no type leaves
            // mimeType null.
            if (TextUtils.isEmpty(mimeType)) {
                // Guess the type from the file extension.
                if (url != null) {
                    if (url.endsWith(".js")) {
                        fallbackMimeType = "application/javascript";
                    } else if (url.endsWith(".css")) {
                        fallbackMimeType = "text/css";
                    } else if (url.endsWith(".html")) {
                        fallbackMimeType = "text/html";
                    }
                }
                mimeType = fallbackMimeType;
            }
            // The charset defaults to UTF-8 whenever the packaged response gives no encoding.
            if (TextUtils.isEmpty(telvoTecResourceResponse.encoding)) {
                charset = "UTF-8";
            } else {
                charset = encoding;
            }
            WebResourceResponse2 webResourceResponse2 = new WebResourceResponse2(mimeType, charset, telvoTecResourceResponse.inputStream);
            // The packaged headers are passed through unchanged, including any Content-Type that
            // was used above.
            webResourceResponse2.headers = telvoTecResourceResponse.headers;
            return webResourceResponse2;
        }
        return null;
    }
}
