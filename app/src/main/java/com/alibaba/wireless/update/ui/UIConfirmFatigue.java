/*
 * Rate-limits the update confirmation prompt by keeping the time it was last shown in the update
 * preferences, under one key shared by all three writers and the reader. canShowUIConfirm compares
 * the elapsed time with a fatigue window that is seven days unless replaced. recordShowTime stamps
 * the current time, and resetFatigue writes zero so that the next check passes. updateFatigueTime
 * may replace the window from a config string.
 */
package com.alibaba.wireless.update.ui;

import android.util.Log;

import androidx.annotation.Nullable;

import app.update.UpdatePrefs;

import com.alibaba.wireless.util.AppUtil;

import java.util.concurrent.TimeUnit;

public final class UIConfirmFatigue {
    public static long fatigueTime = TimeUnit.DAYS.toMillis(7);

    public static boolean canShowUIConfirm() {
        long lastShowTime = UpdatePrefs.getInstance(AppUtil.getApplication())
                .getLong("last_ui_confirm_show_time", 0L);

        long now = System.currentTimeMillis();
        // The comparison is strict, so a prompt shown exactly one window ago is still blocked. A
        // stored 0 (never shown or reset) makes the elapsed time equal to the current epoch
        // millis, which passes.
        boolean canShow = (now - lastShowTime) > fatigueTime;

        String.format("canShowUIConfirm: lastShowTime=%s, now=%s, fatigueTime=%s, canShow=%s",
                lastShowTime, now, fatigueTime, canShow);
        return canShow;
    }

    public static void resetFatigue() {
        long lastShowTime = 0;
        UpdatePrefs.getInstance(AppUtil.getApplication())
                .setLong("last_ui_confirm_show_time", lastShowTime);
    }

    public static void recordShowTime() {
        long now = System.currentTimeMillis();
        UpdatePrefs.getInstance(AppUtil.getApplication()).setLong("last_ui_confirm_show_time", now);
    }

    public static void updateFatigueTime(@Nullable String fromConfig) {
        if (fromConfig != null) {
            try {
                long time = Long.parseLong(fromConfig);
                // Zero, negative and unparseable values leave the current window in place. For
                // example, "3600000" sets it to one hour.
                if (time > 0) {
                    fatigueTime = time;
                }
            }catch (NumberFormatException e) {
                Log.w("UIConfirmFatigue", String.format("updateFatigueTime: parse %s to long type failed", fromConfig));
            }

        }
    }
}
