/*
 * Deletes files in one cache directory whose names start with a parseable date older than the
 * configured number of days. It runs at most once per hour of uptime, and skips the scan when the
 * directory is missing or empty.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.utils.DateFormatUtils;

import app.landanor.LandaNorGlobals;
import app.landanor.util.CanaryUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public final class ExpiredCacheCleaner {

    public final File cacheDir;
    /**
     * Uptime of the last run; 0 means never, so the first call always cleans.
     */
    public long lastCleanTime = 0;

    public ExpiredCacheCleaner(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public final void cleanExpiredFiles() {
        long curTime = SystemClock.uptimeMillis();
        // For example, with the last run at 1,000,000 ms and now at 4,000,000 ms, the gap of
        // 3,000,000 is under 3,600,000, so nothing happens. The time is stored before scanning, so
        // a failed scan still waits an hour before the next attempt.
        boolean shouldClean = lastCleanTime <= 0 || curTime - lastCleanTime >= 60 * 60 * 1000L;
        if (shouldClean) {
            lastCleanTime = curTime;
        }
        if (!shouldClean) {
            return;
        }
        final File dir = cacheDir;
        if (dir.exists() && dir.isDirectory()) {
            String[] subFileNames = dir.list();
            if (CanaryUtils.isArrayEmpty(subFileNames)) {
                return;
            }

            Calendar calendar = Calendar.getInstance();
            // A zero or negative config value falls back to 14 days; the cutoff is the current
            // time minus that many days.
            int expiredDays = LandaNorGlobals.getConfig().expiredDays;
            if (expiredDays <= 0) {
                expiredDays = 14; // default expiredDays
            }
            calendar.add(Calendar.DATE, -expiredDays);
            Date expiredTime = calendar.getTime();
            for (String subFileName : subFileNames) {
                try {
                    // The text before the first dot, or the whole name if there is no dot, is
                    // parsed as the date. Any exception while parsing or deleting is logged and
                    // that file is skipped.
                    int index = subFileName.indexOf(".");
                    String dateString = index == -1 ? subFileName : subFileName.substring(0, index);
                    Date subFileCreatedTime = DateFormatUtils.DATE_FORMAT.parse(dateString);
                    // Only files dated strictly before the cutoff are deleted; a null parse result
                    // keeps the file.
                    if (subFileCreatedTime != null && subFileCreatedTime.before(expiredTime)) {
                        File expiredFile = new File(dir, subFileName);
                        expiredFile.delete();
                    }
                } catch (Exception e) {
                    ACLog.c("cleanExpiredCache fail. subFileName = " + subFileName, e);
                }
            }
        }
    }
}
