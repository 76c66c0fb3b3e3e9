/*
 * Logging helper that forwards most messages to LogHelper and also writes them to Android logcat
 * when the static level allows. It can also start a logcat process that saves output into a capped
 * folder of dated files. The level is one process-wide value that starts at 6, so until
 * initLogLevel is called only error calls reach logcat. The file writer prunes old files before it
 * starts a new one.
 */
package com.alibaba.mipush.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mipush.MiPushConstants;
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

public class MiPushLog {
    public static final int DEBUG = 3;
    public static final int SPECIAL_LEVEL = 255;
    /**
     * Uses Android Log priorities: 2 verbose, 3 debug, 4 info, 5 warn, 6 error; a call prints when
     * its priority is at or above this value.
     */
    private static int sLevel;
    /**
     * Most files kept in the logcat folder before older ones are removed.
     */
    private static final int MAX_LOGAT_FILES = 10;

    static {
        ReportUtil.addClassCallTime(-588035688);
        sLevel = 6;
    }

    public MiPushLog() {
    }

    public static void initLogLevel(int level) {
        sLevel = level;
        // The same threshold is also passed to BaseLog, so both loggers stay in step.
        BaseLog.initLogLevel(sLevel);
    }

    public static int d(String tag, String msg) {
        // LogHelper gets the message whatever the level; only the logcat copy is filtered. Empty
        // messages are sent to LogHelper but skipped for logcat.
        LogHelper.d(tag, msg, false);
        if (sLevel <= 3 && !TextUtils.isEmpty(msg)) {
            return Log.d(tag, msg);
        }
        return 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        // tr must not be null, because its message is read before any check.
        LogHelper.d(tag, msg + " " + tr.getMessage(), false);
        if (sLevel <= 3 && !TextUtils.isEmpty(msg)) {
            return Log.d(tag, msg, tr);
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        LogHelper.d(tag, msg, false);
        if (sLevel <= 6 && !TextUtils.isEmpty(msg)) {
            return Log.e(tag, msg);
        }
        return 0;
    }

    public static int e(String tag, Throwable tr) {
        // The empty message fails the isEmpty check in the three-argument form, so this overload
        // never prints to logcat, although LogHelper still receives the throwable's message.
        return e(tag, "", tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        LogHelper.d(tag, msg + " " + tr.getMessage(), false);

        StringWriter sw = null;
        try {
            // Builds the message and stack trace as text; the StringWriter is closed in finally,
            // and a failure while building is logged under the crashHandler tag.
            sw = new StringWriter();
            if (!TextUtils.isEmpty(msg)) {
                sw.write(msg + " ");
            }
            PrintWriter pw = new PrintWriter(sw);
            tr.printStackTrace(pw);

            String writeStr = sw.toString();
        } catch (Exception e) {
            Log.e("crashHandler", e.getMessage());
        } finally {
            try {
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException e) {
            }
        }

        if (sLevel <= 6 && !TextUtils.isEmpty(msg)) {
            return Log.e(tag, msg, tr);
        }
        return 0;
    }

    public static int i(String tag, String msg) {
        LogHelper.d(tag, msg, false);
        if (sLevel <= 4 && !TextUtils.isEmpty(msg)) {
            return Log.i(tag, msg);
        }
        return 0;
    }

    public static int v(String tag, String msg) {
        // Verbose output skips LogHelper completely and prints only when the level is 2 or lower.
        if (sLevel <= 2 && !TextUtils.isEmpty(msg)) {
            return Log.v(tag, msg);
        }

        return 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        LogHelper.d(tag, msg + " " + tr.getMessage(), false);
        if (sLevel <= 5 && !TextUtils.isEmpty(msg)) {
            return Log.w(tag, msg, tr);
        }
        return 0;
    }

    public static int w(String tag, String msg) {
        LogHelper.d(tag, msg, false);
        if (sLevel <= 5 && !TextUtils.isEmpty(msg)) {
            return Log.w(tag, msg);
        }
        return 0;
    }

    public static int w(String tag, Throwable tr) {
        LogHelper.d(tag, tr.getMessage(), false);
        // Unlike the other overloads, this one has no empty-message check because it logs only the
        // throwable.
        if (sLevel <= 5) {
            return Log.w(tag, tr);
        }
        return 0;
    }

    private static String[] writeLogcat(Context context, boolean async) {
        File logFile;
        // Uses the folder ALIPUSH_CACHE/logcat on external storage when it is mounted, and
        // otherwise a logcat folder under the app's private files directory.
        String state = Environment.getExternalStorageState();
        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            String dirpath = Environment.getExternalStorageDirectory().getAbsolutePath() + MiPushConstants.ALI_PUSH_CACHE_DIRECTION;
            File direction = new File(dirpath);
            if (!direction.exists()) {
                direction.mkdir();
            }
            dirpath = direction.getAbsolutePath() + File.separator + "logcat";

            logFile = new File(dirpath);
            if (!logFile.exists()) {
                logFile.mkdirs();
            }
        } else {
            String dirpath = context.getFilesDir().getAbsolutePath() + File.separator + "logcat";

            logFile = new File(dirpath);
            if (!logFile.exists()) {
                logFile.mkdir();
            }
        }

        String cmd = "";
        // Synchronous mode dumps the last 10000 lines and exits; async mode keeps logcat running
        // and writing.
        if (!async) {
            cmd = " -t 10000 ";
        } else {
            cmd = " ";
        }

        List<String> list = new ArrayList<String>();
        list.add("sh");
        list.add("-c");

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String dateTime = df.format(new Date(System.currentTimeMillis()));

        File[] files = logFile.listFiles();
        // Pruning keeps the 10 newest by modification time, e.g. 13 files are sorted oldest first
        // and indices 0 to 2 are deleted; the new file is added afterwards, so the folder can
        // briefly hold 11.
        if (files != null && files.length > MAX_LOGAT_FILES) {
            sort(files);
            int start = 0;
            int end = files.length - MAX_LOGAT_FILES;
            for (int i = start; i < end; i++) {
                if (files[i] != null) {
                    files[i].delete();
                }
            }
        }

        // The file is named after the timestamp, e.g. 20240101_120000; logcat rotates it at 2048
        // KB and keeps up to 10 rotated copies.
        list.add(String.format("logcat " + cmd + "-f " + logFile.getPath() + System.getProperty("file.separator")
                + "%s -v threadtime  -s *:* -n 10 -r 2048", dateTime));
        try {
            Process process = new ProcessBuilder(list).start();
            if (!async) {
                // Only the synchronous mode waits for the process; async returns while logcat
                // keeps running.
                process.waitFor();
            }
        } catch (IOException ex) {
            Log.e("DEBUG", ex.getMessage());
            // Returns null if the process cannot start or the wait is interrupted; otherwise it
            // returns the folder path and the timestamp used as the file name.
            return null;
        } catch (InterruptedException ex) {
            Log.e("DEBUG", ex.getMessage());
            return null;
        }
        return new String[] {
                logFile.getPath(), dateTime
        };
    }

    // 单独进程运行logcat写日志文件;
    public static void runLogcat(Context context) {
        // The returned path and timestamp are discarded, and the started process is never stopped
        // here.
        writeLogcat(context, true);
    }

    /**
     * Bubble sort into ascending lastModified order, so the oldest files come first; pairs with a
     * null entry are left unswapped.
     */
    private static void sort(File[] files) {
        for (int i = 0; i < files.length; i++) {
            for (int j = files.length - 1; j > i; j--) {
                if ((files[j] != null) && (files[j - 1] != null)) {
                    if (files[j].lastModified() < files[j - 1].lastModified()) {
                        File tmp = files[j];
                        files[j] = files[j - 1];
                        files[j - 1] = tmp;
                    }
                }
            }
        }
    }
}
