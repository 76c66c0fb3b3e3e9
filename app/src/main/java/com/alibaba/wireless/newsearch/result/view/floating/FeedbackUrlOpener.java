/*
 * Runnable that opens the URL carried by a feedback response. When run, it parses the URL into a
 * Uri and navigates there through NavRouter. It does nothing when the data is null or its URL is
 * null or empty.
 */
package com.alibaba.wireless.newsearch.result.view.floating;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.search.request.feedback.FeedBackRouterResponseData;

import app.nav2.NavRouter;

public final class FeedbackUrlOpener implements Runnable  {
    public final FeedBackRouterResponseData data;
    @Override
    public final void run() {
        if (data != null  && !TextUtils.isEmpty(data.getUrl())) {
            NavRouter.create(null).navigate((Uri.parse(this.data.getUrl())));
        }
    }

    public FeedbackUrlOpener(FeedBackRouterResponseData data) {
        this.data = data;
    }
}
