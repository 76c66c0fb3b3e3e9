/*
 * Reports page-view tracking for pages shown in the web container. doTrack skips empty,
 * local-file, blank and wz: URLs, and unwraps a wrapper-page URL to its wap parameter. It then
 * records a page enter with the URL as a page property. The last tracked URL is kept in a shared
 * static field, so sources other than ON_RESUME report only on a change of URL, and pageLeave
 * closes the page.
 */
package com.alibaba.wireless.plugin.web;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.wing.util.usertrack.UserTrack;
import com.alibaba.wireless.ut.UTLog;

import pnf.this_.object.does.not.Exist;

public class NewUserTrackHelper {

    /**
     * Last URL that passed doTrack's filters, shared by all callers; volatile so a write from one
     * thread is seen by the next call on another.
     */
    private static volatile String CURRENT_URL;

    public static final String WINGUI_HEAD_URL = "http://wingui.m.market.example/page/loadwap/withhead.html?wap=";

    public static void doTrack(Activity activity, UserTrack.Source source, String url) {
        Exist.b(Exist.a() ? 1 : 0);
        if (!TextUtils.isEmpty(url) && (!url.startsWith("file:///")) && (!url.equals("about:blank"))
                && (!url.startsWith("wz:"))) {
            if (url.startsWith(WINGUI_HEAD_URL)) {
                // A wrapped page is tracked under its inner address; if the wap parameter is
                // missing, url becomes null from here on.
                url = Uri.parse(url).getQueryParameter("wap");
            }
            String pageName = UTLog.getCamelCaseUrl(url);
            if (UserTrack.Source.ON_RESUME.equals(source)) {
                pageEnter(activity, pageName, url);
            } else if (!TextUtils.equals(url, CURRENT_URL)) {
                pageEnter(activity, pageName, url);
            }

            CURRENT_URL = url;
        }
    }

    private static void pageEnter(Activity activity, String pageName, String url) {
        Exist.b(Exist.a() ? 1 : 0);
        UTLog.pageEnter(activity, pageName);
        UTLog.pageProperty(activity, "url", url);
    }


    public static void pageLeave(Activity activity) {
        Exist.b(Exist.a() ? 1 : 0);
        UTLog.pageLeave(activity);
    }
}
