/*
 * Static logging front end. Each level method prefixes the tag with the calling thread's name,
 * hands the entry to LogHelper for file and remote logging, and writes to the Android system log
 * only when the shared threshold sLevel allows it and the message is non-empty. Error and warning
 * calls also report to tracking: in the main process, errors go to SysUtil's error track when
 * UPLOAD_ERROR_LOG is set, while other processes commit EVENT_ERROR or EVENT_WARN events through
 * BaseTrack. sLevel starts at Log.DEBUG and changes only through initLogLevel. Helpers here
 * pretty-print JSON, capture logcat output into a capped directory and pass uploads to LogUpload.
 */
package com.alibaba.wxlib.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.jnilib.CallJNI;
import com.alibaba.wxlib.track.BaseTrack;
import com.alibaba.wxlib.util.IWxCallback;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseLog {

    /**
     * Cap on files kept in the logcat directory. It is used both to prune old files before a
     * capture and as logcat's -n rotation count.
     */
    private static final int MAX_LOGCAT_FILES = 10;
    public static final int DEBUG = 3;
    public static final int SPECIAL_LEVEL = 0xFF;

    /**
     * Threshold compared with android.util.Log priorities, from VERBOSE 2 up to ERROR 6. A call
     * reaches the system log only when sLevel is at or below its priority, so the default 3 hides
     * v() but lets d(), i(), w() and e() through.
     */
    private static int sLevel;

    static {
        ReportUtil.addClassCallTime(854476348);
        sLevel = Log.DEBUG;
    }

    /**
     * sLevel is assigned before the native call, so the new threshold applies even if CallJNI
     * throws; any Throwable is caught and printed. Native debug is on for levels up to Log.DEBUG:
     * 3 gives java_setDebug(1) and 4 gives java_setDebug(0).
     */
    public static void initLogLevel(int level) {
        try {
            sLevel = level;
            if (sLevel <= Log.DEBUG) {
                CallJNI.java_setDebug(1);
            } else {
                CallJNI.java_setDebug(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes the tag with the current thread's name, e.g. tag "Net" on thread "main" becomes
     * "[main] Net". Every output path in this class uses it, so entries show their thread.
     */
    public static String getNewTag(String tag) {
        String result = "[" + Thread.currentThread().getName() + "] ";
        result += tag;
        return result;
    }

    public static int d(String tag, String msg) {
        // LogHelper receives the entry whatever sLevel is, with console output off, so file and
        // remote logs keep debug lines even when the system log drops them.
        LogHelper.d(getNewTag(tag), msg, false);
        if (sLevel <= Log.DEBUG && !TextUtils.isEmpty(msg)) {
            // Returns what Log.d returns, the bytes written; filtered or empty messages return 0.
            return Log.d(getNewTag(tag), msg);
        } else {
            return 0;
        }
    }

    public static int d(String tag, String msg, Throwable tr) {
        // The throwable's message is appended to the text for LogHelper, while the system log
        // receives the full Throwable.
        LogHelper.d(getNewTag(tag), msg + " " + tr.getMessage(), false);
        if (sLevel <= Log.DEBUG && !TextUtils.isEmpty(msg)) {
            return Log.d(getNewTag(tag), msg, tr);
        } else {
            return 0;
        }
    }

    public static int e(String tag, String msg) {
        // Errors go to LogHelper through its debug-level method, so file entries from e() carry
        // the DEBUG priority.
        LogHelper.d(getNewTag(tag), msg, false);
        // The main process uploads through SysUtil only when UPLOAD_ERROR_LOG is set; any other
        // process always commits an EVENT_ERROR event instead.
        if(SysUtil.isMainProcess()) {
            if (SysUtil.UPLOAD_ERROR_LOG) {
                SysUtil.addErrorTrack(getNewTag(tag), msg, null);
            }
        }else{
            BaseTrack.getInstance().commitLowEvent("EVENT_ERROR",2,msg);
        }
        // Passes at the default level because Log.ERROR (6) is above 3; only a level above 6
        // silences it.
        if (sLevel <= Log.ERROR && !TextUtils.isEmpty(msg)) {
            return Log.e(getNewTag(tag), msg);
        } else {
            return 0;
        }
    }

    public static int e(String tag, Throwable tr) {
        LogHelper.d(getNewTag(tag), "" + tr.getMessage(), false);
        // Delegates with an empty message. The three-argument e() then records the throwable in
        // LogHelper and tracking, but its final system-log check fails on the empty text and
        // returns 0.
        return BaseLog.e(tag, "", tr);
    }

    public static int e(String tag, String msg, Throwable tr) {
        LogHelper.d(getNewTag(tag), msg + " " + tr.getMessage(), false);
        if(SysUtil.isMainProcess()) {
            if (SysUtil.UPLOAD_ERROR_LOG) {
                SysUtil.addErrorTrack(getNewTag(tag), msg, tr);
            }
        }else{
            // Builds the event text as the message, a space, then the printed stack trace. A
            // failure while building is logged under "crashHandler" and no event is sent.
            StringWriter stringWriter = null;
            try {
                stringWriter = new StringWriter();
                if (!TextUtils.isEmpty(msg)) {
                    stringWriter.write(msg + " ");
                }
                tr.printStackTrace(new PrintWriter(stringWriter));
                String errorMsg = stringWriter.toString();
                BaseTrack.getInstance().commitLowEvent("EVENT_ERROR", 2, errorMsg);
            } catch (Exception e) {
                Log.e("crashHandler", String.valueOf(e.getMessage()));
            } finally {
                // The writer is closed in finally, and an IOException from close is ignored.
                try {
                    if (stringWriter != null) {
                        stringWriter.close();
                    }
                } catch (IOException e) {
                }
            }

        }
        if (sLevel <= Log.ERROR && !TextUtils.isEmpty(msg)) {
            return Log.e(getNewTag(tag), msg, tr);
        } else {
            return 0;
        }
    }

    public static int i(String tag, String msg) {
        LogHelper.d(getNewTag(tag), msg, false);
        if (sLevel <= Log.INFO && !TextUtils.isEmpty(msg)) {
            return Log.i(getNewTag(tag), msg);
        } else {
            return 0;
        }
    }

    public static int v(String tag, String msg) {
        // v() skips LogHelper entirely, so verbose text appears only in the system log, and only
        // when sLevel is Log.VERBOSE (2) or lower.
        if (sLevel <= Log.VERBOSE && !TextUtils.isEmpty(msg)) {
            return Log.v(getNewTag(tag), msg);
        } else {
            return 0;
        }
    }

    public static int w(String tag, String msg, Throwable tr) {
        LogHelper.d(getNewTag(tag), msg, false);
        // Only non-main processes report warnings to BaseTrack; the main process sends no tracking
        // for w().
        if(!SysUtil.isMainProcess()){
            BaseTrack.getInstance().commitLowEvent("EVENT_WARN",2,msg);
        }
        if (sLevel <= Log.WARN && !TextUtils.isEmpty(msg)) {
            return Log.w(getNewTag(tag), msg, tr);
        } else {
            return 0;
        }
    }

    public static int w(String tag, String msg) {
        LogHelper.d(getNewTag(tag), msg, false);
        if(!SysUtil.isMainProcess()){
            BaseTrack.getInstance().commitLowEvent("EVENT_WARN",2,msg);
        }
        if (sLevel <= Log.WARN && !TextUtils.isEmpty(msg)) {
            return Log.w(getNewTag(tag), msg);
        } else {
            return 0;
        }
    }

    /**
     * 打印json格式的JSONObject array
     *
     * @param tag
     * @param jsonObject
     */
    public static void json(String tag, JSONObject jsonObject) {
        try {
            // toString(2) indents nested members by two spaces. If it throws a JSONException, an
            // error line is logged in place of the JSON.
            String json = jsonObject.toString(2);
            BaseLog.d(tag, json);
        } catch (JSONException e) {
            BaseLog.e(tag, "wrong format json object!");
        }
    }

    public static void json(String tag, JSONArray jsonArray) {
        try {
            String json = jsonArray.toString(2);
            BaseLog.d(tag, json);
        } catch (JSONException e) {
            BaseLog.e(tag, "wrong format json array!");
        }
    }

    /**
     * @param tag
     * @param originJson 可能是JSONObject或JSONArray格式的文本，或非json格式文本
     */
    public static void json(String tag, String originJson) {
        try {
            // Chooses the parser from the first non-blank character: "{" parses an object, "["
            // parses an array, and anything else is logged as plain text. A parse failure logs one
            // error line instead of the text.
            String trimmedOriginJson = originJson.trim();
            if (trimmedOriginJson.startsWith("{")) {
                json(tag, new JSONObject(trimmedOriginJson));
            } else if (trimmedOriginJson.startsWith("[")) {
                json(tag, new JSONArray(trimmedOriginJson));
            } else {
                d(tag, trimmedOriginJson);
            }
        } catch (JSONException e) {
            BaseLog.e(tag, "wrong format json!");
        }
    }

    /**
     * @param context
     * @param needBlock true，启动logcat进程后直接返回；false，只输出最近10000行并等待logcat进程结束
     * @return 日志目录和文件名，失败时为null
     */
    private static String[] writeLogcat(Context context, boolean needBlock) {
        // Returns the directory path and the timestamp used as the file name, or null when
        // starting or waiting on the process throws.
        File filePath = null;
        String date = null;
        try {
            File logcatDirFile = null;
            String state = Environment.getExternalStorageState();
            // Mounted external storage uses StorageConstant.ROOT/WXIM_CACHE/logcat, creating it as
            // needed; otherwise the app's private files directory is used.
            if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                File rootDir = new File(StorageConstant.ROOT + "/WXIM_CACHE");
                if (!rootDir.exists()) {
                    rootDir.mkdir();
                }
                String logcatDir = rootDir.getAbsolutePath() + File.separator
                        + "logcat";
                logcatDirFile = new File(logcatDir);
                if (!logcatDirFile.exists()) {
                    logcatDirFile.mkdirs();
                }
			} else {
				// 外部存储不可用时，写在应用自带目录下
				String logcatDir = context.getFilesDir().getAbsolutePath()
						+ File.separator + "logcat";
				logcatDirFile = new File(logcatDir);
				if (!logcatDirFile.exists()) {
					logcatDirFile.mkdir();
				}
			}
            // With needBlock true there is no line limit and logcat keeps streaming. With false,
            // -t 10000 makes logcat dump the last 10000 lines and exit, which lets waitFor() below
            // return.
            String tmpBufSize = " ";
            if (!needBlock) {
                tmpBufSize = " -t 10000 ";
            }

            List<String> requestList = new ArrayList<String>();
            requestList.add("sh");
            requestList.add("-c");
            // The timestamp, formatted as yyyyMMdd_HHmmss, becomes the output file name and the
            // second returned element.
            date = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date(System.currentTimeMillis()));
            File[] logcateDirFiles = logcatDirFile.listFiles();
            // Pruning runs only when more than MAX_LOGCAT_FILES files exist. After sorting oldest
            // first, the first length minus 10 files are deleted; for example, 13 files lose the 3
            // oldest.
            if (logcateDirFiles != null && logcateDirFiles.length > MAX_LOGCAT_FILES) {
				sort(logcateDirFiles);
				int deleteFilesIndex = logcateDirFiles.length - MAX_LOGCAT_FILES;
				for (int i = 0; i < deleteFilesIndex; i++) {
					if (logcateDirFiles[i] != null) {
						logcateDirFiles[i].delete();
					}
				}
            }
            /* logcat
             * -d 查看日志并退出
             * -t tagCount 只输出指定行数的缓存内容到控制台, tagCount 指定输出多少行
             * -c EVENTS_LOG|RADIO_UG|SYSTEM_LOG  清除指定的缓存
             * -r 按照kbytes(2^10个字节)输出日志，这个选项必须和-f一起使用
             * -f 输出到文件，默认将输出到控制台
             * -n counts 最多保存指定数量的日志文件，这个选项必须和-f一起使用
             * -v tagList 可以指定下面的输出格式，默认是brief
             * brief: Display priority/tag and PID of the process issuing the message.
             * process: Display PID only.
             * tag: Display the priority/tag only.
             * thread: Display priority, PID, and TID of process issuing the message.
             * raw: Display the raw log message, with no other metadata fields.
             * time: Display the date, invocation time, priority/tag, and PID of the process issuing the message.
             * long: Display all metadata fields and separate messages with blank lines.
             * threadtime: Display the date, invocation time, priority, tag, PID, and TID of the thread issuing the message.
             * <br>然后还有显示格式的修饰符,
             * color: Display with color
             * year: Display the year in the time output
             * zone: Display the local time zone in the time output
             * epoch: Display the time as seconds since Jan. 1, 1970
             * monotonic: Display the time as cpu seconds since boot
             * <p>tagList里面可以使用下面的tag组合，如：
             * (1) adb logcat ActivityManager:I *:S 仅仅输出AcitivityManager的I级及以上的信息
             * (2) adb logcat ActivityManager:I  输出AcitivityManager的I级及以上的信息以及*:V的信息
             * (3) adb logcat *:S 输出*:S的信息，等于就是没有输出信息
             * 其中*:V什么tag都没用加i，那么默认任何应用的优先级别都是verbose，而且该优先级别比字面量:S要低，所以相当于屏蔽掉所有
             * -s tagName 等于-v brief *:S tagName:V
             */
            requestList.add(String.format("logcat " + tmpBufSize + "-f "
                    + logcatDirFile.getPath() + System.getProperty("file.separator")
                    + "%s -v threadtime  -s *:* -n " + MAX_LOGCAT_FILES
                    + " -r 2048", date));

            // The command is started only when SysUtil enables the logcat process. Otherwise the
            // directory and timestamp are still returned, though no file is written.
            if(SysUtil.isbEnableLogcatProcess()) {
                Process process = new ProcessBuilder(requestList).start();
                // Only needBlock false waits for the process; with true the call returns as soon
                // as logcat starts.
                if (!needBlock) {
                    process.waitFor();
                }
            }
            filePath = logcatDirFile;

        } catch (IOException e) {
            Log.e("DEBUG", e.getMessage());
            return null;
        } catch (InterruptedException e) {
            Log.e("DEBUG", e.getMessage());
            return null;
        }

        return new String[]{filePath.getPath(), date};
    }

    public static void runLogcat(Context context) {
        // Starts an unbounded background capture and ignores the returned path.
        writeLogcat(context, true);
    }

    /**
     * 排序文件列表
     *
     * @param logcateDirFiles
     */
    private static void sort(File[] logcateDirFiles) {
        // Bubble sort by lastModified, ascending so the oldest file comes first; each pass carries
        // the oldest remaining file down toward index i. Pairs with a null entry are skipped, so a
        // null stays in place and files on either side of it are not compared.
        for (int i = 0; i < logcateDirFiles.length; i++) {
            for (int j = logcateDirFiles.length - 1; j > i; j--) {
                if (logcateDirFiles[j] == null
                        || logcateDirFiles[j - 1] == null) {
                    continue;
                }
                if (logcateDirFiles[j].lastModified() < logcateDirFiles[j - 1]
                        .lastModified()) {
                    File file = logcateDirFiles[j];
                    logcateDirFiles[j] = logcateDirFiles[j - 1];
                    logcateDirFiles[j - 1] = file;
                }

            }
        }
    }

    /**
     * uploadIMLog：日志上传
     * @param data 上传日志需要的信息
     * @param res 上传结果回调
     */
    public static void uploadIMLog(String data,IWxCallback res) {
        // Passes the request data and callback unchanged to LogUpload.
        LogUpload.baseLogUploadIMLog(data,res);
    }

}
