/*
 * Singleton that records the current page in the shared ActivityInfo of ActivityInfoManagerBase
 * and then calls onPageChange. For V5HomeActivity only the fragment name is updated. Other
 * AlibabaBaseLibActivity pages store their simple name and their "URL" extra. Any other activity
 * leaves the info unchanged but still triggers onPageChange.
 */
package com.alibaba.wireless.launch;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.launcher.biz.ActivityInfoManagerBase;

public final class PageTracker2 {
    public static PageTracker2 getInstance() {
        return INSTANCE;
    }

    public static final PageTracker2 INSTANCE = new PageTracker2();

    public void trackPage(Activity activity) {
        ActivityInfoManagerBase.ActivityInfo activityInfo = ActivityInfoManagerBase.getInstance().getActivityInfo();
        if (activity instanceof V5HomeActivity) {
            activityInfo.setFragmentName(((V5HomeActivity) activity).getCurrentFragmentName());
        } else if (activity instanceof AlibabaBaseLibActivity) {
            AlibabaBaseLibActivity baseLibActivity = (AlibabaBaseLibActivity) activity;
            activityInfo.setActivityName(baseLibActivity.getSimpleActivityName());
            // A failing extras read, such as a URL extra that is not a String, is ignored so that
            // onPageChange still runs.
            try {
                Intent intent = baseLibActivity.getIntent();
                if (null != intent && null != intent.getExtras()) {
                    activityInfo.setUrl((String) intent.getExtras().get("URL"));
                }
            } catch (Exception e) {

            }
        }
        ActivityInfoManagerBase.getInstance().onPageChange();
    }
}
