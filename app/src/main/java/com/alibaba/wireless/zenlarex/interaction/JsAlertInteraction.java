/*
 * Handles a JavaScript alert from a page, given the page URL, the message and its JsResult.
 */
package com.alibaba.wireless.zenlarex.interaction;

import android.content.Context;

import com.uc.webview.export.JsResult;

public interface JsAlertInteraction {

    void alert(Context context, String url, String message, JsResult result);
}
