/*
 * Logging and timing helpers that do nothing unless the global config reports debug mode. v, d and
 * w only pass messages to MspAssistUtil; i and e also append a timestamped line to log.log in
 * app-specific external storage, through writeToSdcard and write. The timing methods share the
 * static mT1 start time and two per-tag lists: start/time record checkpoints, and endPrint reports
 * the total time and clears the "time" tag.
 */
package com.alipay.android.app.util;

import android.os.Environment;
import android.text.TextUtils;

import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.base.util.Tools;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.sys.GlobalContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import pnf.this_.object.does.not.Exist;

/**
 * 日志工具，调试模式下输出日志并写入sd卡
 * 
 */
public class LogUtils {

    // 应用内统一使用这个TAG
    private static final String TAG = "msp";
    /**
     * Gates the per-checkpoint output in time(String, String, boolean); while it is false,
     * checkpoints are recorded but not printed.
     */
    private static boolean mIsPrintTime = false;
    /**
     * mT1 is the timing start in epoch ms, and -1 means "start at the next checkpoint"; mT2 holds
     * the end time used by endPrint.
     */
    private static long mT1, mT2;

    public static void v(String message) {
        Exist.b(Exist.a() ? 1 : 0);
        v(TAG, message);
    }

    public static void v(String tag, String message) {
        Exist.b(Exist.a() ? 1 : 0);
        if (GlobalContext.getInstance().getConfig().isDebug()) {
            // A null message is logged as the literal "null", which the other levels do too.
            MspAssistUtil.logV(tag, (message == null) ? "null" : message);
        }
    }

    public static void d(String message) {
        Exist.b(Exist.a() ? 1 : 0);
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        Exist.b(Exist.a() ? 1 : 0);
        if (GlobalContext.getInstance().getConfig().isDebug()) {
            try {
                // Failures while logging are routed to printExceptionStackTrace, which only acts
                // in debug mode as well.
                MspAssistUtil.logD(tag, (message == null) ? "null" : message);
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }

        }
    }

    public static void w(String message) {
        Exist.b(Exist.a() ? 1 : 0);
        w(TAG, message);
    }

    public static void w(String tag, String message) {
        Exist.b(Exist.a() ? 1 : 0);
        if (GlobalContext.getInstance().getConfig().isDebug()) {
            try {
                MspAssistUtil.logW(tag, (message == null) ? "null" : message);
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }

        }
    }

    public static void i(String message) {
        Exist.b(Exist.a() ? 1 : 0);
        i(TAG, message);
    }

    public static void i(String tag, String msg) {
        Exist.b(Exist.a() ? 1 : 0);
        if (GlobalContext.getInstance().getConfig().isDebug()) {
            msg = (msg == null) ? "null" : msg;
            try {
                MspAssistUtil.logI(tag, msg);
                // Info and error messages go to the log file as well, under the "info" and "error"
                // level paths.
                writeToSdcard(tag, msg, "info");
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }

    public static void e(String message) {
        Exist.b(Exist.a() ? 1 : 0);
        e(TAG, message);
    }

    public static void e(String tag, String msg) {
        Exist.b(Exist.a() ? 1 : 0);
        if (GlobalContext.getInstance().getConfig().isDebug()) {
            msg = (msg == null) ? "null" : msg;
            try {
                MspAssistUtil.logE(tag, msg);
                writeToSdcard(tag, msg, "error");
            } catch (Exception e) {
            }
        }
    }

    
    public static void printExceptionStackTrace(Throwable throwable) {
        Exist.b(Exist.a() ? 1 : 0);
        if (GlobalContext.getInstance()
                .getConfig()
                .isDebug()) {
            try {
                // The stack text is logged through e, which also appends it to the file, and then
                // the throwable's text is written again through writeToSdcard(Throwable).
                LogUtils.e(Tools.getThreadStackInfo(throwable));
                writeToSdcard(throwable);
            } catch (Exception e) {
                // The fallback uses the throwable's own printStackTrace rather than LogUtils, so a
                // failure here cannot loop back into this method.
                e.printStackTrace();             }
        }
    }

    /**
     * Parallel lists per tag: entry i of the string list is the label recorded at the timestamp in
     * entry i of the long list.
     */
    private static HashMap<String, ArrayList<String>> mUseTimeStringList = new HashMap<String, ArrayList<String>>();
    private static HashMap<String, ArrayList<Long>> mUseTimeLongList = new HashMap<String, ArrayList<Long>>();

    public static void writeToSdcard(String headTag, String value,
            String levelPath) throws IOException {
        Exist.b(Exist.a() ? 1 : 0);
        // File output is skipped only when the build is an SDK build and its type is
        // "CommonChannelInfo".
        if (GlobalConstant.SDK &&
                GlobalConstant.SDK_TYPE.equals("CommonChannelInfo")) {
            return;
        }
        Date curDate = new Date(System.currentTimeMillis());

        // HH is the 24-hour clock, so morning and evening times are distinct.
        String formatstr = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(formatstr);
        String currentTime = formatter.format(curDate);
        // Each entry reads "/<level>/<yyyy-MM-dd HH:mm:ss>--<tag>-----<message>".
        write("/" + levelPath + "/" + currentTime + "--" + headTag + "-----"
                + value);

    }
    
    private static void writeToSdcard(Throwable exception)
            throws IOException {
        Exist.b(Exist.a() ? 1 : 0);
        // This path checks only the SDK type, not the SDK flag, before writing the throwable's
        // text.
        if (GlobalConstant.SDK_TYPE.equals("CommonChannelInfo")) {
            return;
        }
        String str = Tools.toStringThrowable(exception);
      write(str);
    }

    private static void write(String content) throws IOException {
        Exist.b(Exist.a() ? 1 : 0);
        String sdCardStatus = Environment.getExternalStorageState();
        // Nothing is written unless external storage is mounted.
        if(!TextUtils.equals(sdCardStatus, Environment.MEDIA_MOUNTED)){
            return;
        }
        String sdcardDir = MspAssistUtil.getContext().getExternalFilesDir("alipayDemo")
                .getAbsolutePath();
        File logFileDir = new File(sdcardDir);
        // mkdir creates just this last directory level.
        if (logFileDir != null && !logFileDir.exists()) {
            logFileDir.mkdir();
        }
        sdcardDir = sdcardDir + "/log.log";
        File logFile = new File(sdcardDir);

        if (logFile != null) {

            // The file is capped at 5242880 bytes (5 x 1024 x 1024 = 5 MiB). The check runs before
            // the append, so the file can pass the cap by one entry, and the next write deletes it
            // and starts a new, empty file.
            if (logFile.length() > 5242880) {
                logFile.delete();
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            // Opened in append mode; newLine is written before the content, so each entry starts
            // on its own line.
            FileOutputStream out = new FileOutputStream(logFile, true);

            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));
            try {
                bw.newLine();
                bw.write(content);
                bw.flush();
            } finally {
                bw.close();
                out.close();
            }
        }
    }

    public static void start() {
        Exist.b(Exist.a() ? 1 : 0);
        mT1 = System.currentTimeMillis();
    }

    /**
     * Logs the time elapsed since mT1 under the "time" tag, then clears that tag's checkpoints and
     * sets mT1 to -1 so the next time() call restarts the clock.
     */
    public static void endPrint(String text) {
        Exist.b(Exist.a() ? 1 : 0);
        if (GlobalContext.getInstance()
                .getConfig()
                .isDebug()) {
            mT2 = System.currentTimeMillis();
            v("time", text + " total time " + (mT2 - mT1));
            ArrayList<Long> longl = mUseTimeLongList.get("time");
            if (longl != null) {
                longl.clear();
            }
            ArrayList<String> list = mUseTimeStringList.get("time");
            if (list != null) {
                list.clear();
            }
            mT1 = -1;
        }

    }

    public static void time(String text) {
        Exist.b(Exist.a() ? 1 : 0);
        time("time", text, true);
    }

    /**
     * Records under the fixed "time" tag, using the tag argument as the label text and passing
     * reset through.
     */
    public static void time(String tag, boolean reset) {
        time("time", tag, reset);
    }

    public static void time(String tag, String text) {
        Exist.b(Exist.a() ? 1 : 0);
        time(tag, text, true);
    }

    public static void time(String tag, String text, boolean reset) {
        Exist.b(Exist.a() ? 1 : 0);
        if (GlobalContext.getInstance()
                .getConfig()
                .isDebug()) {
            // The clock restarts only after endPrint has set mT1 to -1; otherwise checkpoints keep
            // counting from the earlier start.
            if (mT1 == -1) {
                mT1 = System.currentTimeMillis();
            }
            ArrayList<String> list = mUseTimeStringList.get(tag);
            if (list == null) {
                list = new ArrayList<String>();
                mUseTimeStringList.put(tag, list);
            }
            list.add(text);
            ArrayList<Long> longl = mUseTimeLongList.get(tag);
            if (longl == null) {
                longl = new ArrayList<Long>();
                mUseTimeLongList.put(tag, longl);
            }
            longl.add(System.currentTimeMillis());
            if (mIsPrintTime) {
                if (list.size() > 1) {

                    StringBuffer sb = new StringBuffer();
                    // Reports the gap between the last two checkpoints, naming the previous label
                    // first: "a" at t=100 followed by "b" at t=130 prints "a    use time:  30 b".
                    long l = longl.get(longl.size() - 2);

                    v(tag, sb.append(list.get(list.size() - 2))
                            .append("    use time:  ")
                            .append((longl.get(longl.size() - 1) - l))
                            .append(" " + text)
                            .toString());


                }

            }
        }

    }

}
