/*
 * Static logging helpers for Huawei push code. Every method except v sends the text to LogHelper
 * whatever the level, and writes to logcat only when sLevel is at or below the call's level and
 * the message is not empty. sLevel starts at ERROR, so until initLogLevel lowers it only error
 * calls reach logcat. runLogcat starts a logcat process that writes rotating files into a logcat
 * folder, pruning the oldest files beyond ten first.
 */
package com.alibaba.hwpush.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.log.LogHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * OpenIM Log 日志工具类
 */
public class HWPushLog {

    public static final int SPECIAL_LEVEL = 255;

    /**
     * Threshold compared against each call's level; lower values let more through.
     */
    private static int sLevel = Log.ERROR;
    public static final int DEBUG = Log.DEBUG;
    /**
     * Files kept in the logcat folder before pruning.
     */
    private static final int MAX_LOGAT_FILES = 10;

    static {
        ReportUtil.addClassCallTime(-1182220584);
    }

    public static void initLogLevel(int level) {
        sLevel = level;
        // The same threshold is passed on to BaseLog.
        BaseLog.initLogLevel(sLevel);
    }

    public static int d(String tag, String str) {
        LogHelper.d(tag, str, false);
        if (sLevel <= DEBUG) {
            if (!TextUtils.isEmpty(str)) {
                // Returns Log's result; 0 means filtered out or empty.
                return Log.d(tag, str);
            }
        }
        return 0;
    }

    public static int d(String tag, String str, Throwable tr) {
        // tr must not be null; its message is read before any level check.
        LogHelper.d(tag, str + " " + tr.getMessage(), false);
        if (sLevel <= DEBUG) {
            if (!TextUtils.isEmpty(str)) {
                return Log.d(tag, str, tr);
            }
        }
        return 0;
    }

    public static int e(String tag, String str) {
        LogHelper.d(tag, str, false);
        if (sLevel <= Log.ERROR) {
            if (!TextUtils.isEmpty(str)) {
                return Log.e(tag, str);
            }
        }
        return 0;
    }

    public static int e(String tag, Throwable tr) {
        // With an empty message the call below always returns 0, so result is 0 in every path.
        int result = e(tag, "", tr);
        if (sLevel <= Log.ERROR) {
            return Log.e(tag, "", tr);
        }
        return result;
    }

    public static int e(String tag, String message, Throwable tr) {
        LogHelper.d(tag, message + " " + tr.getMessage(), false);
        StringWriter sw = null;
        try {
            sw = new StringWriter();
            if (!TextUtils.isEmpty(message)) {
                sw.write(message + " ");
            }
            tr.printStackTrace(new PrintWriter(sw));
            sw.toString();
        } catch (Exception e) {
            Log.e("crashHandler", e.getMessage());
        } finally {
            try {
                sw.close();
            } catch (IOException e) {
            }
        }
        if (sLevel <= Log.ERROR) {
            // With an empty message nothing reaches logcat from here even at error level; e(tag, tr)
            // writes it to logcat itself.
            if (!TextUtils.isEmpty(message)) {
                return Log.e(tag, message, tr);
            }
        }
        return 0;
    }

    public static int i(String tag, String str) {
        LogHelper.d(tag, str, false);
        if (sLevel <= Log.INFO) {
            if (!TextUtils.isEmpty(str)) {
                return Log.i(tag, str);
            }
        }
        return 0;
    }

    /**
     * The only method that skips LogHelper and writes to logcat alone.
     */
    public static int v(String tag, String str) {
        if (sLevel <= Log.VERBOSE) {
            if (!TextUtils.isEmpty(str)) {
                return Log.v(tag, str);
            }
        }
        return 0;
    }

    public static int w(String tag, String str, Throwable tr) {
        LogHelper.d(tag, str + " " + tr.getMessage(), false);
        if (sLevel <= Log.WARN) {
            if (!TextUtils.isEmpty(str)) {
                return Log.w(tag, str, tr);
            }
        }
        return 0;
    }

    public static int w(String tag, String str) {
        LogHelper.d(tag, str, false);
        if (sLevel <= Log.WARN) {
            if (!TextUtils.isEmpty(str)) {
                return Log.w(tag, str);
            }
        }
        return 0;
    }

    public static int w(String tag, Throwable tr) {
        LogHelper.d(tag, tr.getMessage(), false);
        if (sLevel <= Log.WARN) {
            // No empty-text check, since only the throwable is logged.
            return Log.w(tag, tr);
        }
        return 0;
	}

    private static String[] writeLogcat(Context context, boolean isAsync) {
        File logcatDir = null;
        // Uses ALIPUSH_CACHE/logcat on external storage when it is mounted, otherwise logcat under
        // the app's files folder.
        if (Environment.getExternalStorageState() != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String logPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/ALIPUSH_CACHE";
            File fileDir = new File(logPath);
            if (!fileDir.exists()) {
                fileDir.mkdir();
            }
            logcatDir = new File(fileDir.getAbsolutePath() + File.separator + "logcat");
            if (!logcatDir.exists()) {
                logcatDir.mkdirs();
            }
        } else {
            logcatDir = new File(context.getFilesDir()
                    .getAbsolutePath() + File.separator + "logcat");
            if (!logcatDir.exists()) {
                logcatDir.mkdir();
            }
        }

        // In async mode logcat keeps running and writing; otherwise -t 10000 dumps the last 10000
        // lines and exits, and waitFor blocks until it does.
        String time = isAsync ? " " : " -t 10000 ";
        List<String> commandLine = new ArrayList<String>();
        commandLine.add("sh");
        commandLine.add("-c");
        // The base file name is a timestamp to the second, so two runs in the same second share a
        // name.
        String filePath = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
        File[] logFiles = logcatDir.listFiles();
        // Example: 13 files gives diff 3, so the 3 oldest are deleted after sorting and 10 remain
        // before the new log starts.
        if (logFiles != null && logFiles.length > MAX_LOGAT_FILES) {
            sort(logFiles);
            int diff = logFiles.length - MAX_LOGAT_FILES;
            for (int i = 0; i < diff; i++) {
                if (logFiles[i] != null) {
                    logFiles[i].delete();
                }
            }
        }
        // -r 2048 and -n 10 make logcat rotate the file in 2048 KB pieces and keep up to 10
        // rotated files, each of which counts toward the limit on the next run.
        commandLine.add(String.format("logcat " + time + "-f " + logcatDir.getPath() + System.getProperty("file.separator")
                + "%s -v threadtime  -s *:* -n 10 -r 2048", filePath));
        try {
            final ProcessBuilder pb = new ProcessBuilder(commandLine);
            Process process = pb.start();
            if (!isAsync) {
                process.waitFor();
            }

        } catch (IOException e) {
            Log.e("DEBUG", e.getMessage());
            // Returns null on failure; otherwise the folder path and the base file name.
            return null;
        } catch (InterruptedException e) {
            Log.e("DEBUG", e.getMessage());
            return null;
        }
        return new String[]{logcatDir.getPath(), filePath};
    }

    public static void runLogcat(Context context) {
        // Async mode, so this returns without waiting, and the paths that writeLogcat returns are
        // dropped.
        writeLogcat(context, true);
    }

    /**
     * Bubble sort by lastModified, oldest first, so the deletion loop removes the oldest files;
     * pairs with a null entry are left in place.
     */
    private static void sort(File[] logFiles) {
        for (int i = 0; i < logFiles.length; i++) {
            for (int j = logFiles.length - 1; j > i; j--) {
                if (logFiles[j] != null && logFiles[j - 1] != null) {
                    boolean moreBase = logFiles[j].lastModified() < logFiles[j - 1].lastModified();
                    if (moreBase) {
                        File temp = logFiles[j];
                        logFiles[j] = logFiles[j - 1];
                        logFiles[j - 1] = temp;
                    }
                }
            }
        }
    }

}
