/*
 * Handles the feedback request's result. When UI data arrives, it wraps the response in a
 * FeedbackUrlOpener and posts it to Handler_.b(). The data is cast without a check, so it must be
 * a FeedBackRouterResponseData. Progress callbacks are ignored.
 */
package com.alibaba.wireless.newsearch.result.view.floating;

import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class FeedbackResponseListener
        extends V5RequestListener {
    @Override
    public final void onUIDataArrive(Object msg, IMTOPDataObject data) {
        Handler_.b().post(new FeedbackUrlOpener((FeedBackRouterResponseData) data));
    }
    @Override
    public final void onUIProgress(Object data, String msg, int progress, int total) {
    }
}
