/*
 * Supplies web assets from the package resource cache. getAssetResponse answers only for URLs that
 * TelvoTecManager reports installed, building a WebResourceResponse from the cached stream,
 * headers, MIME type and encoding, and returns null otherwise. getBridgeJSContent uses that same
 * lookup for the bridge script and falls back to the parent class when it yields nothing.
 */
package com.taobao.pha.assets;

import android.taobao.windvane.packageapp.WVPackageAppRuntime;
import android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse;
import android.text.TextUtils;

import com.taobao.pha.core.AssetsHandler;
import com.taobao.pha.core.ui.view.IWebResourceResponse;
import com.taobao.pha.core.ui.view.WebResourceResponse;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.telvotec.TelvoTecManager;

import java.io.InputStream;

public class DefaultAssetsHandler extends AssetsHandler{
    private static final String TAG = "DefaultAssetsHandler";

    @Override
    public IWebResourceResponse getAssetResponse(String url) {
        if(TelvoTecManager.instance().isResourceInstalled(url)) {
            ZCacheResourceResponse response = WVPackageAppRuntime.getTelvoTecResourceResponse(url);
            String mimetype = response.mimeType;
            String encoding = response.encoding;
            if (response.headers != null) {
                if (response.headers.containsKey("Content-Type")) {
                    mimetype = response.headers.get("Content-Type");
                    // instanceof is false for null, so this guards contains against a header entry
                    // holding null; a value such as "text/html; charset=utf-8" is cut to
                    // "text/html".
                    if(mimetype instanceof String) {
                        if(mimetype.contains("text/html")) {
                            mimetype = "text/html";
                        }
                    }
                }
            }

            if(TextUtils.isEmpty(mimetype)) {
                mimetype = CommonUtils.getContentTypeFromUrl(url);
            }
            // Checks the response's own encoding, which is the value the local variable starts
            // with; an empty one becomes UTF-8.
            if(TextUtils.isEmpty(response.encoding)) {
                encoding = "UTF-8";
            }
            IWebResourceResponse wr = new WebResourceResponse(mimetype, encoding, response.inputStream);
            wr.setResponseHeaders(response.headers);
            return wr;
        }
        // Null tells the caller the URL is not in the package cache.
        return null;
    }

    @Override
    public String getBridgeJSContent() {
        String jsContent = "";
        IWebResourceResponse jsResponse = getAssetResponse("//g.alicdn.com/pha/pha-bridge/pha_bridge.3.0.0.15-U45-1688.js");
        if (jsResponse != null && jsResponse.getData() != null) {
            InputStream inputStream = jsResponse.getData();
            jsContent = CommonUtils.inputStreamToString(inputStream);
        } else {
            jsContent = super.getBridgeJSContent();
        }

        return jsContent;
    }
}
