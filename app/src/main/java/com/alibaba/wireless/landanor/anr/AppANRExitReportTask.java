/*
 * Reads the system's record of past process exits, available from Android R, and saves the trace
 * of each ANR exit into the store that AliANRReportTask uploads from. Each trace is saved under
 * the process name and exit timestamp.
 */
package com.alibaba.wireless.landanor.anr;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.os.Build;

import com.alibaba.wireless.landanor.monitor.AliACLogger;
import com.alibaba.wireless.util.AppUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class AppANRExitReportTask {
    public static void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AliACLogger.info("AppANRExitReportTask", "init: start");
            ActivityManager am = AppUtil.getApplication().getSystemService(ActivityManager.class);
            // Passing 0 for both pid and maximum asks for all recorded exits of every process of
            // this package.
            List<ApplicationExitInfo> historyExitInfoList = am.getHistoricalProcessExitReasons(AppUtil.getApplication().getPackageName(), 0, 0);
            if (historyExitInfoList.size() > 0) {
                for (ApplicationExitInfo info : historyExitInfoList) {
                    if (info.getReason() == ApplicationExitInfo.REASON_ANR) {
                        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(info.getTraceInputStream()))) {
                            StringBuilder builder = new StringBuilder();
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                // Each line gets its own newline, so the stored text ends with
                                // one.
                                builder.append(line).append("\n");
                            }
                            if (builder.length() > 0) {
                                // For example, a process named app:main with timestamp 1700 is
                                // saved under the key app:main_1700.
                                String fileName = String.format("%s_%s", info.getProcessName(), info.getTimestamp());
                                ANRBizErrorFileUtil.saveLandaNorBizError(fileName, builder.toString());
                                AliACLogger.info("AppANRExitReportTask", "init: dump recent anr trace success:" + fileName);
                            }
                        } catch (Exception e) {
                            AliACLogger.info("AppANRExitReportTask", "init: " + e.getMessage());
                        }
                    }
                }
            }
        }
    }
}
