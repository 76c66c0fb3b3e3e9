/*
 * Checks a context and a URL string, then hands the parsed Uri to the Nav router built from that
 * context. Uri.parse does not check whether the URL is well formed.
 */
package com.alibaba.wireless.windvane.winport.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;

public class ForwardHelper {

    private ForwardHelper() {

    }

    public static void forwardWithUrl(Context context, String url) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // An empty string is rejected the same way as null.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url is null");
        }
        Nav.from(context).to(Uri.parse(url));
    }
}
