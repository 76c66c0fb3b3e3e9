/*
 * Launches the screen registered for the live-search no-result intent action, using an implicit
 * intent started from the given context.
 */
package com.alibaba.wireless.v5.v6search.util;

import android.content.Context;
import android.content.Intent;

public class SearchNav {
    public static final String SEARCH_RESUTL = "http://search.m.market.example/index.htm";

    public static void toLiveNoResult(Context context) {
        Intent intent = new Intent("android.alibaba.action.search.live.no.result");
        context.startActivity(intent);
    }
}
