/*
 * Sends click, exposure and custom tracking events through the UT default tracker, while the
 * page-lifecycle callbacks (page name, properties, appear, disappear) do nothing. customTrack
 * sends event id 2101 to clickTrack and 2201 to exposeTrack, and sends any other id directly. Each
 * event is built as a UTOriginalCustomHitBuilder from the page, three string arguments and a
 * property map.
 */
package com.alibaba.android.halo.base.plugin;

import android.app.Activity;
import android.util.Log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;

/**
 * DefaultTrackerAdapter
 * @desc 默认埋点代理，通过UT发送埋点
 */
public class DefaultTrackerAdapter implements com.alibaba.android.halo.base.plugin.routeAdapter.HaloTrackAdapter{

    private static final String TAG = "DefaultTrackerAdapter";
    /**
     * The page hooks are empty, so this adapter never reports page names, properties or page
     * visibility.
     */
    @Override
    public void updatePageName(Activity activity, String newPageName) {

    }

    @Override
    public void updatePageProperties(Activity activity, HashMap<String, String> pageProperties) {

    }

    @Override
    public void pageAppear(Activity activity, String pageName) {

    }

    @Override
    public void pageAppear(Activity activity) {

    }

    @Override
    public void pageDisAppear(Activity activity) {

    }

    @Override
    public void clickTrack(String page, String arg1, String arg2, String arg3, HashMap<String, String> args) {
        // 2101: 点击事件
        UTOriginalCustomHitBuilder utBuilder = new UTOriginalCustomHitBuilder(page, 2101, arg1, arg2 ,arg3, args);
        UTAnalytics.getInstance().getDefaultTracker().send(utBuilder.build());
    }

    @Override
    public void exposeTrack(String page, String arg1, String arg2, String arg3, HashMap<String, String> args) {
        // 2201: 曝光事件
        UTOriginalCustomHitBuilder utBuilder = new UTOriginalCustomHitBuilder(page, 2201, arg1, arg2 ,arg3, args);
        UTAnalytics.getInstance().getDefaultTracker().send(utBuilder.build());
        Log.d(TAG, "exposeTrack: 曝光埋点");
    }

    @Override
    public void customTrack(int customType, String page, String arg1, String arg2, String arg3, HashMap<String, String> args) {
        // Example: customType 2201 goes to exposeTrack, which also writes a debug log, while
        // customType 19999 skips both branches and is sent with that id unchanged.
        if (customType == 2101) {
            clickTrack(page, arg1, arg2, arg3, args);
        }else if (customType == 2201) {
            exposeTrack(page, arg1, arg2, arg3, args);
        } else {
            UTOriginalCustomHitBuilder utBuilder = new UTOriginalCustomHitBuilder(page, customType, arg1, arg2 ,arg3, args);
            UTAnalytics.getInstance().getDefaultTracker().send(utBuilder.build());
        }

    }
}
