// Stand-in for the outside class a_2 (com.taobao.android.megautils, not served): the member that the app calls.
// b adds each entry of the parameters to the URL's query (a null URL stays null).
package com.taobao.android.megautils;

import android.net.Uri;

import java.util.Map;

public class a_2 {
    public static String b(Map<String, Object> params, String url) {
        if (url == null || params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }
}
