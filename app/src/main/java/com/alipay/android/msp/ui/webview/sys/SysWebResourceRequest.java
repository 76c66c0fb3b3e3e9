/*
 * Exposes a platform WebResourceRequest through IWebResourceRequest, so interception and HTTP
 * error handlers can read the method, headers, URL, gesture and main-frame flags without the
 * android.webkit type.
 */
package com.alipay.android.msp.ui.webview.sys;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.web.IWebResourceRequest;

import java.util.Map;

class SysWebResourceRequest implements IWebResourceRequest {
    private WebResourceRequest mRequest;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public SysWebResourceRequest(WebResourceRequest request) {
        mRequest = request;
    }

    /**
     * WebResourceRequest exists only from API 21, and SysWebViewClient builds this wrapper only
     * inside callbacks that receive one, so these getters run only on such devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public String getMethod() {
        return mRequest.getMethod();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Map<String, String> getRequestHeaders() {
        return mRequest.getRequestHeaders();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Uri getUrl() {
        return mRequest.getUrl();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean hasGesture() {
        return mRequest.hasGesture();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean isForMainFrame() {
        return mRequest.isForMainFrame();
    }
}
