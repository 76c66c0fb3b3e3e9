/*
 * Static helpers that open a URL string through the Nav router. The class cannot be instantiated.
 */
package com.alibaba.wireless.zenlarex.forwing.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;

public class ForwardHelper {

    public static void forwardWithUrl(Context context, String url){
        // A null or empty URL is ignored silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Nav.from(context).to(Uri.parse(url));
    }

    public static void forwardWithUrlToWW(Context context, String url, String referer){
        if(TextUtils.isEmpty(url)){
            // Unlike forwardWithUrl, a null or empty URL here throws instead of returning.
            throw new NullPointerException("url is null");
        }

        Intent intent = new Intent();
        // The referer is passed to Nav under the extra key "referrer", on an intent that goes
        // along with the URI.
        intent.putExtra("referrer", referer);
        Nav.from(context).to(Uri.parse(url), intent);
    }

    private ForwardHelper(){}

}
