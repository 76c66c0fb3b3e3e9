/*
 * Sends analytics hits through the default UTAnalytics tracker, with commitEvent going through
 * TBS.Ext. The class holds no state, so each method is a single independent send or page update.
 * Clicks, exposures and custom events each build their event label from the page and a name in
 * their own format.
 */
package com.taobao.umipublish.util;

import android.text.TextUtils;

import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Iterator;
import java.util.Map;

public class UmiUTUtil {
    public static final String KEY_PUBLISH_SESSION = "umiPubSession";

    public static void clickTrack(String page, String btnName, Map<String, String> arg) {
        // Control name gets a "Button-" prefix, so btnName "publish" becomes "Button-publish".
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, "Button-" + btnName);
        builder.setProperties(arg);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void exposureTrack(String page, String btnName, Map<String, String> arg) {
        // Custom hit with the fixed event id 2201 and label page + "_" + btnName, for example
        // "Home_share".
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page, 2201, page + "_" + btnName, null, null, arg);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void updatePageProperties(Object target, Map<String, String> arg) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(target, arg);
    }

    public static void updatePageName(Object target, String pageName) {
        // Empty or null names are skipped so an existing page name is not overwritten.
        if (!TextUtils.isEmpty(pageName)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(target, pageName);
        }
    }

    public static void commitEvent(String eventId, int eventType, Object arg1, Object arg2, Object arg3, String... arg4) {
        // With no eventId, the overload without an id is used instead of passing an empty one.
        if (TextUtils.isEmpty(eventId)) {
            TBS.Ext.commitEvent(eventType, arg1, arg2, arg3, arg4);
        } else {
            TBS.Ext.commitEvent(eventId, eventType, arg1, arg2, arg3, arg4);
        }
    }

    public static final void customEventTrack(final String eventPage, final String eventId, final Map<String, String> arg1) {
        try {
            // Label joins page and id with "_", so page "Pub" and id "done" give "Pub_done".
            String tempArg0 = eventPage + "_" + eventId;
            UTHitBuilders.UTCustomHitBuilder eventBuilder = new UTHitBuilders.UTCustomHitBuilder(tempArg0);
            eventBuilder.setEventPage(eventPage);
            // A null property map sends the event with no properties; otherwise each entry is
            // copied onto the builder.
            if (arg1 != null) {
                Iterator<?> iterator = arg1.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String)iterator.next();
                    eventBuilder.setProperty(key, arg1.get(key));
                }
            }
            Map<String, String> map = eventBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(map);
        } catch (Throwable throwable) {
        }
    }
}
