/*
 * Sends analytics events: custom events through UTAnalytics' default tracker and button clicks
 * through TBS, but only when IMChannel.getAppId() is 2; for any other app id every send method
 * returns without sending. getActivityPageName derives a page name from an activity's class name,
 * and CPSV holds the property keys, page name and event labels passed to these calls.
 */
package com.alibaba.util;

import android.app.Activity;

import com.alibaba.mobileim.channel.IMChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class CommitManager {

    static {
        ReportUtil.addClassCallTime(-1286749718);
    }

    /**
     * The property is added only when both key and value are non-null; otherwise the event is
     * still sent, without it.
     */
    public static void commitEvent(String eventId, String pageName, long duration,
            String propertyKey1, String propertyValue1) {
        if (IMChannel.getAppId() != 2) {
            return;
        }

        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
        builder.setDurationOnEvent(duration);
        builder.setEventPage(pageName);
        if (!(null == propertyKey1 || null == propertyValue1))
            builder.setProperty(propertyKey1, propertyValue1);

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Each key and value pair follows the same rule, so either property can be left out by passing
     * null for it.
     */
    public static void commitEvent(String eventId, String pageName, long duration,
            String propertyKey1, String propertyValue1, String propertyKey2, String propertyValue2) {
        if (IMChannel.getAppId() != 2) {
            return;
        }

        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
        builder.setDurationOnEvent(duration);
        builder.setEventPage(pageName);
        if (!(null == propertyKey1 || null == propertyValue1))
            builder.setProperty(propertyKey1, propertyValue1);
        if (!(null == propertyKey2 || null == propertyValue2))
            builder.setProperty(propertyKey2, propertyValue2);

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
    
    public static String getActivityPageName(Activity activity) {
        String pageName = null;
        if (activity != null) {
            pageName = activity.getClass().getSimpleName();
            // The match ignores case and removes the last 8 characters, the length of "activity":
            // "ChatActivity" gives "Chat", "MainACTIVITY" gives "Main". A null activity gives
            // null.
            if(pageName != null && pageName.toLowerCase().endsWith("activity"))
                pageName = pageName.substring(0, pageName.length() - 8);
        }
        
        return pageName;
    }

    public static void commitClick(String pageName, String buttonName) {
        if (IMChannel.getAppId() != 2) {
            return;
        }
        // Reported as a button control click on the given page.
        TBS.Adv.ctrlClicked(pageName, CT.Button, buttonName);
    }

    /**
     * Inner class holding compile-time constants, referenced as CommitManager.CPSV with the
     * constant name.
     */
    public class CPSV {

        public static final String PROPERTY_SIZE = "size";
        public static final String PROPERTY_URL = "url";
        public static final String PAGE_CHAT = "Page_WangXin_Chat";

        public static final String EVENTLABEL_BUTTON_SHORTVIDEO = "Button_Shortvideo";
        public static final String EVENTLABEL_BUTTON_SHORTVIDEO_TRIBE = "Button_Shortvideo_Tribe";
        public static final String EVENTLABEL_VIDEO_DOWNLOAD_FAIL = "Video_Download_Fail";
        public static final String EVENTLABEL_VIDEO_DOWNLOAD_SUCCESS = "Video_Download_Success";
        public static final String EVENTLABEL_VIDEO_PLAY = "Video_Play";
        public static final String EVENTLABEL_VIDEO_UPLOAD_FAIL = "Video_Upload_Fail";
        public static final String EVENTLABEL_VIDEO_UPLOAD_SUCCESS = "Video_Upload_Success";

        static {
            ReportUtil.addClassCallTime(1032575498);
        }
    }
    
}
