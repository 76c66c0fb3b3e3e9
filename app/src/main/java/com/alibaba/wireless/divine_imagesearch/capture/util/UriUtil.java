/*
 * Turns the query string of a launch URI into a Bundle of string extras. parseIntentURI takes the
 * URI from the imagesearch_capture_uri extra, falling back to the intent data, collects the
 * distinct names with getQueryParameterNames, and stores each name's value.
 */
package com.alibaba.wireless.divine_imagesearch.capture.util;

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

    public static Set<String> getQueryParameterNames(final Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        }
        final String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        final Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        do {
            // Each '&'-separated segment yields the text before its first '=', or the whole
            // segment if it has none; a=1&b&a=2 gives a then b, the repeat collapsing in the
            // LinkedHashSet.
            int next = query.indexOf('&', start);
            final int end = (next == -1) ? query.length() : next;
            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }
            final String name = query.substring(start, separator);
            names.add(Uri.decode(name));
            start = end + 1;
        } while (start < query.length());
        return Collections.unmodifiableSet(names);
    }

    public static Bundle parseIntentURI(Intent intent) {
        Bundle bundle = new Bundle();
        if (intent == null) {
            return bundle;
        }
        try {
            String uristr = intent.getStringExtra("imagesearch_capture_uri");
            if (TextUtils.isEmpty(uristr)) {
                uristr = intent.getDataString();
            }

            ISLog.Logv(TAG, String.format("uristr:%s", uristr));
            if (!TextUtils.isEmpty(uristr)) {
                Uri uri = Uri.parse(uristr);
                Set<String> mRawQueryPairs = getQueryParameterNames(uri);
                if (mRawQueryPairs != null && !mRawQueryPairs.isEmpty()) {
                    Iterator<String> iterator = mRawQueryPairs.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // For a repeated name getQueryParameter returns its first value, so
                        // a=1&a=2 stores a as 1.
                        bundle.putString(key, uri.getQueryParameter(key));
                        ISLog.Logv(TAG, String.format("key:%s,value:%s", key, uri.getQueryParameter(key)));
                    }
                }
            }
        } catch (Throwable th) {

        }
        return bundle;
    }
}
