/*
 * Exposes this engine's WebResourceRequest through IWebResourceRequest, so proxies read the URL,
 * frame, gesture, method and headers the same way they do for the platform request.
 */
package com.alipay.android.msp.ui.webview.uc;

import android.net.Uri;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.web.IWebResourceRequest;
import com.uc.webview.export.WebResourceRequest;

import java.util.Map;

class UCWebResourceRequest implements IWebResourceRequest {
    /**
     * Unlike SysWebResourceRequest, the getters carry no API-level annotation; each one just reads
     * from this request.
     */
    private WebResourceRequest mRequest;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public UCWebResourceRequest(WebResourceRequest request) {
        mRequest = request;
    }

    @Override
    public Uri getUrl() {
        return mRequest.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }

    @Override
    public boolean hasGesture() {
        return mRequest.hasGesture();
    }

    @Override
    public String getMethod() {
        return mRequest.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return mRequest.getRequestHeaders();
    }
}
