// Stand-in for the outside class MUSHttpAdapter (com.taobao.android.alimuise, not served): the app's Weex 2 network
// adapter. Its network stack is not here and no request leaves the machine: each request is answered with a failure
// (status "16", as the app's own adapter reports a request it could not make) through onHttpFinish.
package com.taobao.android.alimuise;

import android.net.Uri;

import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MUSHttpAdapter implements IMUSHttpAdapter {
    /** Runs requests off the caller's thread. */
    protected final ThreadPoolExecutor threadPoolExecutor =
            new ThreadPoolExecutor(1, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public MUSHttpAdapter() {
    }

    /** Whether the URL names a bundle shipped inside the app: none is here. */
    public static boolean isBundledUrl(Uri uri) {
        return false;
    }

    @Override
    public void sendRequest(MUSRequest request, HttpRequestListener listener) {
        if (listener == null) return;
        listener.onHttpStart();
        MUSResponse response = new MUSResponse();
        response.statusCode = "16";
        response.errorCode = "16";
        response.errorMsg = "network requests are off";
        onHttpFinish(listener, response);
    }

    protected void onHttpFinish(HttpRequestListener httpListener, MUSResponse httpResponse) {
        if (httpListener != null) httpListener.onHttpFinish(httpResponse);
    }
}
