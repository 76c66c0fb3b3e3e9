package com.alibaba.wireless.plugin.web;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.wing.util.usertrack.UserTrack;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;

import pnf.this_.object.does.not.Exist;

/**
 * Same filtering and de-duplication as NewUserTrackHelper, but an enter is only written to the
 * debug log.
 */
public class UserTrackHelper implements UserTrack {

    /**
     * Static, so all instances share one last-seen URL.
     */
    private static volatile String CURRENT_URL;

    public static final String WINGUI_HEAD_URL = "http://wingui.m.market.example/page/loadwap/withhead.html?wap=";

    @Override
    public void doTrack(UserTrack.Source source, String url) {
        Exist.b(Exist.a() ? 1 : 0);
        if (!TextUtils.isEmpty(url) && (!url.startsWith("file:///")) && (!url.equals("about:blank"))
                && (!url.startsWith("wz:"))) {
            if (url.startsWith(WINGUI_HEAD_URL)) {
                // Tracks the wrapped page from the "wap" parameter rather than the loader page.
                url = Uri.parse(url).getQueryParameter("wap");
            }
            String pageName = UTLog.getCamelCaseUrl(url);
            // A resume always counts as an enter, even when the URL repeats.
            if (UserTrack.Source.ON_RESUME.equals(source)) {
                pageEnter(pageName, url);
            } else if (!TextUtils.equals(url, CURRENT_URL)) {
                pageEnter(pageName, url);
            }

            // Stored even when no enter was counted, so the next call compares against this URL.
            CURRENT_URL = url;
        }
    }

    private void pageEnter(String pageName, String url) {
        Exist.b(Exist.a() ? 1 : 0);
        if (Global.isDebug()) {
            Log.i("UserTrack:", url);
        }
    }

}
