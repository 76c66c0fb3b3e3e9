/*
 * Listener that the image search result page passes to the feedback-router request when its
 * feedback button is tapped.
 */
package com.alibaba.wireless.divine_imagesearch.result;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData;
import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

import navigation.Navigator;

/**
 * Opens the feedback page URL returned by the request. A null response or an empty URL does
 * nothing.
 */
public final class FeedbackRequestListener extends V5RequestListener {
    @Override
    public final void onUIDataArrive(Object obj, IMTOPDataObject dataObject) {
        // The cast lets a null response through to the check below; any other response type would
        // throw ClassCastException.
        FeedBackRouterResponseData feedBackRouterResponseData = (FeedBackRouterResponseData) dataObject;
        if (feedBackRouterResponseData != null) {
            String url = feedBackRouterResponseData.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Uri.parse does not validate, so any non-empty string reaches the navigator as it
                // is.
                Navigator.from(null).open(Uri.parse(url));
            }
        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public final void onUIProgress(Object obj, String str, int i, int i2) {
    }
}
