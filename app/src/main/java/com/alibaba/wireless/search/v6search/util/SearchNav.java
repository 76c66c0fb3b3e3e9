/*
 * Holds a search result page address and starts the live "no result" screen through an implicit
 * intent action.
 */
package com.alibaba.wireless.search.v6search.util;

import android.content.Context;
import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchNav {
    public static final String SEARCH_RESUTL = "http://search.m.market.example/index.htm";

    static {
        ReportUtil.addClassCallTime(-1794159074);
    }

    /**
     * No package or new-task flag is set, so the context should be an Activity that can start
     * another activity directly.
     */
    public static void toLiveNoResult(Context context) {
        Intent intent = new Intent("android.alibaba.action.search.live.no.result");
        context.startActivity(intent);
    }
}
