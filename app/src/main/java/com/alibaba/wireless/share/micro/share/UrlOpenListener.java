/*
 * Consign callback that opens its URL through the router on success and ignores cancel and
 * failure.
 */
package com.alibaba.wireless.share.micro.share;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.detail.netdata.HandlerListener;

import app.nav2.NavRouter;

public final class UrlOpenListener implements HandlerListener {
    public final String url;

    @Override
    public final void onSuccess() {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(url)) {
            NavRouter.create(null).navigate(Uri.parse(url));
        }
    }

    public UrlOpenListener(String url) {
        this.url = url;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onFaile(int i, String s) {
    }

}
