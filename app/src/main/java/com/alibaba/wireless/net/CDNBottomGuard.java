/*
 * Gets a URL by running a page script in a WebView and then issues a GET request to that URL
 * through Https. getData starts the chain, getUrl posts the WebView work to Handler_, and the
 * script callback passes the decoded string to downloadData. The steps run in that order.
 */
package com.alibaba.wireless.net;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.net.https.HttpsNetResult;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

/**
 * 获取数据
 */

public class CDNBottomGuard {
    private static final String URL = "";

    /**
     * getUrl only posts a Runnable, so the script and download happen through later callbacks
     * rather than before this method returns.
     */
    public void getData() {
        getUrl();
    }


    private void downloadData(String url) {
        // Sends a GET to the script-supplied url with an empty parameter map.
        new Https().sendRequest(url, new HashMap<String, String>(), Https.Method.GET, new HttpsNetResult() {
            @Override
            public void onSuccess(byte[] content, String requestUrl) {
            }

            @Override
            public void onError(int statusCode, String requestUrl) {
            }
        });
    }

    private void getUrl() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The WebView is built on the application context rather than an activity, and it
                // is created inside the posted Runnable rather than directly in getUrl.
                WebView webView = new WebView(AppUtil.getApplication());
                webView.loadUrl(URL);
                // The callback's value is the JSON form of the script result, so it is decoded
                // before it is passed to downloadData.
                webView.evaluateJavascript("javascript:getUrl()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // The raw JSON-encoded value is logged before it is decoded.
                        Log.d("getUrl", "--s--=" + s);
                        downloadData(JSON.parseObject(s, String.class));
                    }
                });
            }
        });
    }
}
