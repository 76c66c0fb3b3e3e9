/*
 * Reports whether the launching intent carries a true "is_mutli_tab" extra, and returns false when
 * the activity, the intent or the extra is absent.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.util;

import android.app.Activity;

public class ParamUtil {

    public static boolean isFromMultiTab(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.getIntent() == null) {
            return false;
        }
        return activity.getIntent().getBooleanExtra(
                "is_mutli_tab", false);
    }
}
