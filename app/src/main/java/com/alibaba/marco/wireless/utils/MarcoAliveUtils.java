/*
 * Keeps per-day state keyed by an eight-digit year-month-day string. isFirstInstall stores the day
 * of the first call and treats that whole day as a first install. isMarcoPullLimit compares a
 * stored count with a limit only while the stored init day is today, and zeroes the count on any
 * other day. isLocalCloseMarco instead checks for a marker file on the device.
 */
package com.alibaba.marco.wireless.utils;

import android.text.TextUtils;

import com.alibaba.marco.wireless.config.MarcoCacheConfig;
import com.alibaba.marco.wireless.config.MarcoSpHelper;
import com.alibaba.phoenix.utils.PhoenixLogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MarcoAliveUtils {
    public static final String TAG = "MAI";

    public static boolean isFirstInstall() {
        boolean result;
        String marcoFirstInstallDate = MarcoCacheConfig.getMarcoFirstInstallDate();
        if (TextUtils.isEmpty(marcoFirstInstallDate)) {
            // commit writes synchronously, so the day is stored before the method returns true.
            MarcoSpHelper.getInstance().putString("marcoa_first_install_day", getCurrentFormatDay()).commit();
            result = true;
            PhoenixLogUtils.logw(TAG, "isFirstInstall first start");
        } else if (TextUtils.equals(marcoFirstInstallDate, getCurrentFormatDay())) {
            result = true;
            PhoenixLogUtils.logw(TAG, "isFirstInstall not first start");
        } else {
            result = false;
        }
        // Unless isFirstInstallNotInit is true, the result is forced to false, even on the install
        // day.
        if (!MarcoCacheConfig.isFirstInstallNotInit()) {
            PhoenixLogUtils.logw(TAG, "isFirstInstall close");
            result = false;
        }
        return result;
    }

    public static String getCurrentFormatDay() {
        String format = "";
        try {
            // Uses the default locale and time zone, so the day string changes at local midnight.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date date = new Date();
            format = sdf.format(date);
        } catch (Throwable e) {
            PhoenixLogUtils.loge(TAG, "getFormatDay error", e);
        }
        return format;
    }

    public static boolean isLocalCloseMarco() {
        String localCloseFlag = "/data/local/tmp/.bWFy";
        File localCloseFile = new File(localCloseFlag);
        boolean exists = localCloseFile.exists();
        PhoenixLogUtils.loge(TAG, "/data/local/tmp/.bWFy exist:" + exists);
        return exists;
    }

    public static boolean isMarcoPullLimit() {
        boolean result = false;
        String currentFormatDay = getCurrentFormatDay();
        String marcoInitDate = MarcoCacheConfig.getMarcoInitDate();
        PhoenixLogUtils.logw(TAG, "currentFormatDay:" + currentFormatDay
                + " marcoInitDate:" + marcoInitDate);
        // The count is only checked when the stored init day is today; an absent init day counts
        // as a mismatch.
        if (TextUtils.equals(marcoInitDate, currentFormatDay)) {
            int marcoPullLimit = MarcoCacheConfig.getMarcoPullLimit();
            int marcoPullCount = MarcoCacheConfig.getMarcoPullCount();
            PhoenixLogUtils.logw(TAG, "marcoPullLimit:" + marcoPullLimit
                    + " marcoPullCount:" + marcoPullCount);
            // The comparison is strictly greater: with a limit of 3, counts 0 to 3 return false
            // and a count of 4 returns true.
            if (marcoPullCount > marcoPullLimit) {
                result = true;
            }
        } else {
            // On a mismatch the count is reset to 0 but the method still returns false, and the
            // stored init day is left as it was.
            MarcoCacheConfig.setMarcoPullCount(0);
        }
        return result;
    }

}
