/*
 * Turns a failure into a user-facing string resource chosen by its unified error code, with both
 * codes given as format arguments.
 */
package com.taobao.taopai.ui;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.wireless.R;
import com.taobao.tixel.api.tracking.ExceptionSupport;

public class FailureMapper {
    public static String getFailureMessage(Context context, Throwable throwable, int defaultMessageResId) {
        // platformCode holds the unified code and tixelCode the platform code, and the switch uses
        // only the unified one.
        int platformCode = ExceptionSupport.toUnifiedErrorCode(throwable);
        int tixelCode = ExceptionSupport.getPlatformErrorCode(throwable);
        Resources resources = context.getResources();
        int resId;
        switch (platformCode) {
        case 50001:
            resId = R.string.taopai_failure_no_space;
            break;
        case 50003:
            resId = R.string.taopai_failure_not_found;
            break;
        default:
            resId = defaultMessageResId;
            break;
        }
        // Both codes are passed as format arguments, so the chosen string can show them; for
        // example, 50001 picks the no-space message.
        return resources.getString(resId, platformCode, tixelCode);
    }
}
