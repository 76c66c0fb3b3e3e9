/*
 * Turns the query string of a capture URI into a Bundle mapping names to string values. The URI
 * text comes from an intent extra or, failing that, from the intent's data. parseIntentURI
 * collects the names with getQueryParameterNames and looks up each value on the parsed Uri.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrarex.imagesearch.utils.ISLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class UriUtil {

    private static final String TAG = "UriUtil";


    /**
     * Splits the encoded query on '&' and takes each name up to its first '=' or the end of its
     * segment. Each name is decoded, and first-seen order is kept without duplicates. For
     * "a=1&b&a=2" the loop cuts "a", then "b" (its '=' search lands past the next '&'), then "a"
     * again, giving {a, b}. A trailing '&' adds no empty name, and opaque URIs throw.
     */
    public static Set<String> getQueryParameterNames(Uri uri){
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        }
        String query=uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            names.add(Uri.decode(name));

            // Move start to end of name.
            start = end + 1;
            // Leaves the loop once start has moved past the last character.
            if(start>=query.length())break;
        } while (true);

        return Collections.unmodifiableSet(names);
    }

    /**
     * Always returns a Bundle, which is empty when the intent is null or no usable URI is found.
     */
    public static Bundle parseIntentURI(Intent intent){
        Bundle param=new Bundle();
        if(intent!=null){
            // Any failure, including the opaque-URI exception, is swallowed, leaving the bundle
            // with whatever entries were added before it.
            try {
                // The named extra takes priority over the intent's data.
                String uriStr=intent.getStringExtra("imagesearch_capture_uri");
                if(TextUtils.isEmpty(uriStr)){
                    uriStr=intent.getDataString();
                }
                ISLog.Logv(TAG,String.format("uristr:%s",uriStr));
                if(!TextUtils.isEmpty(uriStr)){
                    Uri uri = Uri.parse(uriStr);
                    Set<String> names=getQueryParameterNames(uri);
                    if (names != null && !names.isEmpty()) {

                        Iterator<String> iterator = names.iterator();
                        String key;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            // getQueryParameter returns the decoded first value, so for a repeated
                            // name only its first value is stored.
                            param.putString(key, uri.getQueryParameter(key));
                            ISLog.Logv(TAG, String.format("key:%s,value:%s",key,uri.getQueryParameter(key)));
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
        }
        return param;
    }
}
