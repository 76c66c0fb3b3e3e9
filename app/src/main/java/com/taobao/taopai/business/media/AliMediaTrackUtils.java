/*
 * Sends analytics events through the UT tracker and the TBS extension API. The click and exposure
 * helpers build their page name by joining a prefix from AliMediaTPConstants to the caller's page
 * name. The page-property helpers change what the default tracker records for a given page object.
 * Every method is static and holds no state of its own.
 */
package com.taobao.taopai.business.media;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class AliMediaTrackUtils {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public static void clickTrack(String controlName, String pageName, HashMap<String, String> propertyMap) {
        // The control hit's page becomes "Page_" plus pageName, so "Publish" is sent as
        // "Page_Publish".
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(controlName, AliMediaTPConstants.TRACK_CLICK_PREFIX + pageName);
        builder.setProperties(propertyMap);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void exposureTrack(String exposureName, String pageName, HashMap<String, String> propertyMap) {
        // The page becomes the exposure prefix plus pageName, for example
        // "Page_facedance_ShowPublish", and propertyMap is passed in whole as the hit's
        // properties.
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(exposureName, 2201, AliMediaTPConstants.TRACK_EXPOSURE_PREFIX + pageName, "", "0", propertyMap);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    //更新pv key-val对
    public static void updatePageProperties(Object object, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(object, properties);
    }

    //更新pv pageName
    public static void updatePageName(Object object, String pageName) {
        // A null or empty name returns early, so the page name already recorded for that object is
        // left as it was.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(object, pageName);
    }

    public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3, String... args) {
        // With no page name the overload without a page argument is used, and the remaining
        // arguments are passed through in the same order.
        if (TextUtils.isEmpty(pageName)) {
            TBS.Ext.commitEvent(eventId, arg1, arg2, arg3, args);
        } else {
            TBS.Ext.commitEvent(pageName, eventId, arg1, arg2, arg3, args);
        }


    }
}
