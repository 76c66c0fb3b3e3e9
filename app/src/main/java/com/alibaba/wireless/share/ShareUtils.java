package com.alibaba.wireless.share;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.util.AppUtil;

/**
 * Share helpers of the tracking: the url of the page the user is on.
 */
public class ShareUtils {

    /**
     * The url the top activity was opened with (its intent data), or "" when there is no top
     * activity or it was opened without one.
     */
    public static String getCurrentPageUrl() {
        Activity activity = ActivityLifecycleManager.getTopActivity(AppUtil.getApplication());
        if (activity == null) {
            return "";
        }
        Intent intent = activity.getIntent();
        String url = intent == null ? null : intent.getDataString();
        return url == null ? "" : url;
    }
}
