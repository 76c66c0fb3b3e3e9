/*
 * Wraps calls to the UT analytics default tracker so that activity and in-page fragment
 * visibility, page names, page URLs and the scm query value are recorded for page tracking. Most
 * helpers catch exceptions and only print them, so a tracker failure does not reach the caller;
 * updatePageName does not catch. onFragmentVisible closes the previous page with pageDisAppear
 * before it records the new name, appearance, URL and properties on the same activity.
 */
package com.taobao.pha.core.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

/**
 * UT统计感应接入
 * <br/>
 */
public class UTUtils {

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    /**
     * Marks the activity's page as skipped, then renames it; any exception is printed and
     * swallowed.
     */
    public static void skipActivityTracker(Activity activity, String activityName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean startExpoTrack(Activity activity) {
        boolean result = false;
        try{
            // Catching Throwable rather than Exception means errors from the team-work component
            // also leave the result false.
            result = UTTeamWork.getInstance().startExpoTrack(activity);
        } catch (Throwable e){
            e.printStackTrace();
        }
        return result;
    }

    public static void viewAutoExposure(Activity activity, String urlStr) {
    }

    public static void onActivityHide(Activity activity) {
        if(activity == null) {
            return;
        }
        try{
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updatePageName(final Activity activity, String name) {
        // A null activity or a null or empty name does nothing, and tracker exceptions here
        // propagate to the caller.
        if (activity == null || TextUtils.isEmpty(name)) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity,name);
    }

    public static void onFragmentVisible(Activity activity, String url, String name) {
        if(activity == null) {
            return;
        }
        try{
            // Closing the current page first lets the later calls begin a fresh page record on the
            // same activity.
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
            // 默认上次的页面为当前页面
            if (!TextUtils.isEmpty(name)) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, name);
            }
            // 恢复页面的时候，重设页面为可跟踪页面
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // 此处记录的是页面的pageurl
                UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(activity, uri);
                // 页面打开方式
                if (uri.isHierarchical()) {
                    // This line is reached only for hierarchical URIs, because
                    // Uri.getQueryParameter throws on opaque ones. For example, a URL ending in
                    // ?scm=1.2 stores the property scm=1.2, while a URL with no scm adds no
                    // properties.
                    String scm = uri.getQueryParameter("scm");
                    if (scm != null) {
                        Map<String, String> pageProperties = new HashMap<>();
                        pageProperties.put("scm", scm);
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, pageProperties);
                    }
                }
            }
            // 此处表示页面来自web容器，webview
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(activity, UTPageStatus.UT_H5_IN_WebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
