/*
 * Receives one callback per failure kind (404, no data, timeout, no network, other), each given a
 * Context and the URL concerned.
 */
package com.alibaba.android.wing.util.apibridge;

import android.content.Context;

public interface ErrorHelper {

    String API = "errorHelper";

    void handler404(Context context, String url);

    void handlerNoData(Context context, String url);

    void handlerTimeout(Context context, String url);

    void handlerNoNetwork(Context context, String url);

    void handlerOtherError(Context context, String url);
}
