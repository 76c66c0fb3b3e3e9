/*
 * Limits how often the update confirmation UI appears by storing its last show time in
 * UpdateConfigPreferences. Callers check canShowUIConfirm and record each display with
 * onUIConfirmShow. onManualTrigger resets the stored time so the next check passes.
 */
package com.alibaba.wireless.update.ui;

import android.util.Log;

import com.alibaba.wireless.update.config.UpdateConfigPreferences;
import com.alibaba.wireless.util.AppUtil;

public class UIConfirmFatigueController {
    public static final String PREFERENCE_KEY = "last_ui_confirm_show_time";

    /**
     * The default interval is in milliseconds: 7 * 24 * 3600 * 1000 = 604800000, which is seven
     * days.
     */
    private static long fatigueTime = 7 * 24 * 3600 * 1000L;

    private static final String TAG = "UIConfirmFatigue";

    public static void updateFatigueTime(final String time) {
        if (time != null) {
            try {
                long value = Long.parseLong(time);
                // Zero, negative or unparsable values keep the current interval.
                if (value > 0) {
                    fatigueTime = value;
                }
            } catch (NumberFormatException e) {
                Log.w(TAG, String.format("updateFatigueTime: parse %s to long type failed", time));
            }
        }
    }

    public static boolean canShowUIConfirm() {
        long lastShowTime = UpdateConfigPreferences.getInstance(AppUtil.getApplication()).getLong(PREFERENCE_KEY, 0L);
        long now = System.currentTimeMillis();
        // Example: a prompt shown three days ago gives false under the seven-day default. With a
        // stored 0, from onManualTrigger or no earlier show, the gap is the full current time, so
        // the result is true.
        boolean canShow = (now - lastShowTime) > fatigueTime;
        Log.d(TAG, String.format(
                "canShowUIConfirm: lastShowTime=%s, now=%s, fatigueTime=%s, canShow=%s",
                lastShowTime,
                now,
                fatigueTime,
                canShow));
        return canShow;
    }

    public static void onUIConfirmShow() {
        final long now = System.currentTimeMillis();
        UpdateConfigPreferences.getInstance(AppUtil.getApplication()).setLong(PREFERENCE_KEY, now);
    }

    public static void onManualTrigger() {
        UpdateConfigPreferences.getInstance(AppUtil.getApplication()).setLong(PREFERENCE_KEY, 0);
    }
}
