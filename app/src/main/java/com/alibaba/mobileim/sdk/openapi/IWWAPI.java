package com.alibaba.mobileim.sdk.openapi;

import android.content.Intent;

/**
 * The app's link to the IM app (WWAPIFactory makes one): sends it requests and takes its answers.
 */
public interface IWWAPI {

    /**
     * What sendReq returns.
     */
    interface ErroCode {
        int SEND_OK = 0;
        /** The IM app is missing or its signature did not check. */
        int SEND_SIGN_CHECK_FAILED = -1;
        /** The request's arguments did not check. */
        int SEND_ARGS_INVALID = -2;
        /** The request could not be handed over. */
        int SEND_FAILED = -3;
    }

    /**
     * Sends the request to the IM app; one of the ErroCode values.
     */
    int sendReq(BaseReq req);

    /**
     * Hands the IM app's answer carried by the intent to the handler; false when the intent
     * carries none for this app.
     */
    boolean handlerIntent(Intent intent, IWWHandler handler);

    boolean isWWAppInstalled();

    boolean isWWAppSupportAPI();

    boolean registerApp(String appId);

    void unregisterApp(String appId);

    boolean openWWApp();

    int getWWAppSupportAPI();
}
