/*
 * Captures filtered logcat output for an analyzer overlay and keeps app info in the cache
 * directory. startTraceLogcat checks and sets the static isToolsOpen flag, then launches logcat
 * and stores the process in the static field. A pool thread then copies lines tagged flowLog or
 * errorLog that are newer than the start time into a LOG file. stopTraceLogcat destroys that
 * process and clears the flag. saveAppInfo and getAppInfo write and read a serialized map in an
 * info file in the same directory, and a starting capture deletes that file. showFloatView adds a
 * floating button on the main thread that opens TriverAnalyzerActivity.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.WorkerThread;

import com.alibaba.ariver.commonability.file.MD5Util;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TriverAnalyzerTools {

    private static final String TAG = "TriverAnalyzerTools";

    /**
     * Set by startTraceLogcat and cleared by stopTraceLogcat. The background task compares it with
     * its own process to learn whether it is still the current capture.
     */
    private static Process process;
    /**
     * Blocks a second capture from starting. It is set before logcat is launched and cleared only
     * by stopTraceLogcat or setIsToolsOpen.
     */
    private static boolean isToolsOpen;

    public static final String MONITOR_MODULE_ANALYZERTOOLS = "TriverAnalyzerTools";
    public static final String MONITOR_MODULE_POINT_REMOVE_CACHE = "remove_cache";
    public static final String MONITOR_MODULE_POINT_INFO = "info";
    public static final String MONITOR_MODULE_POINT_API = "api";
    public static final String MONITOR_MODULE_POINT_API_TIP = "api_tip";
    public static final String MONITOR_MODULE_POINT_LAUNCH = "launch";
    public static final String MONITOR_MODULE_POINT_LAUNCH_TIP = "launch_tip";

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    public static final void stopTraceLogcat() {
        // Destroying the process ends the capture task's read loop, either by end of stream or by
        // an exception, and that task's finally block then closes its streams. The flag is cleared
        // even when no process was running.
        if (process != null) {
            process.destroy();
            process = null;
        }
        TriverAnalyzerTools.setIsToolsOpen(false);
    }

    @WorkerThread
    public static void saveAppInfo(Context context, HashMap map) {
        try {
            // Every file lives in one cache subdirectory named by the MD5 of the constant
            // "currentApp". The name is therefore the same on every call and is shared with
            // getAppInfo, removeAppInfoLog and the LOG file.
            File uidDir = new File(context.getCacheDir() + File.separator + MD5Util.getMD5String("currentApp"));
            if (!uidDir.exists()) {
                uidDir.mkdirs();
            }
            File logFile = new File(uidDir, "info");
            // Deleting and recreating the file means it holds only this map. Values that are not
            // Serializable make writeObject throw, and any error is only logged as a warning.
            if (logFile.exists()) {
                logFile.delete();
            }
            logFile.createNewFile();
            ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(logFile));
            outputStream.writeObject(map);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @WorkerThread
    public static HashMap<String, String> getAppInfo(Context context) {
        try {
            File uidDir = new File(context.getCacheDir() + File.separator + MD5Util.getMD5String("currentApp"));
            // Creates the directory when it is missing, even though this method only reads.
            if (!uidDir.exists()) {
                uidDir.mkdirs();
            }
            File logFile = new File(uidDir, "info");
            // Returns null when no info file exists or when reading fails. The generic cast is
            // unchecked, so a map with non-String entries is returned without error here.
            if (logFile.exists()) {
                ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(logFile));
                HashMap<String, String> map = (HashMap<String, String>) inputStream.readObject();
                inputStream.close();
                return map;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Deletes only the info file and leaves the directory and the LOG file in place. It does
     * nothing when the directory is missing.
     */
    private static void removeAppInfoLog(Context context) {
        File uidDir = new File(context.getCacheDir() + File.separator + MD5Util.getMD5String("currentApp"));
        if (!uidDir.exists()) {
            return;
        }
        File logFile = new File(uidDir, "info");
        if (logFile.exists()) {
            logFile.delete();
        }
    }

    public static void showFloatView(final Context context, final ViewGroup container, final String url) {
        // The work is posted to the main thread, where views must be created. The float view is
        // built on the application context, while a click starts the activity from the caller's
        // context.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                FloatViewUtil.createFloatView(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), R.layout.triver_floatball, container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TriverAnalyzerActivity.class);
                        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from an
                        // Application context; an Activity context needs no flag.
                        if (context instanceof Application) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                });
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public static void startTraceLogcat(final Context context, final String url) {
        try {
            // A call made while a capture is open returns at once, so only one logcat process is
            // started until the flag is cleared.
            if (TriverAnalyzerTools.isToolsOpen()) {
                return;
            }
            TriverAnalyzerTools.setIsToolsOpen(true);
            // The start time is taken before logcat launches. It becomes the LOG file's first line
            // as toolStartTime#<millis> and also serves as the cutoff for which lines are kept.
            final long time = System.currentTimeMillis();
            // logcat *:D emits entries of debug priority and above from every tag, beginning with
            // what is already in the log buffer.
            final Process logcatProcess = Runtime.getRuntime().exec("logcat *:D");
            process = logcatProcess;
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    // stopTraceLogcat may have cleared or replaced the process before this task runs.
                    if (process != logcatProcess) {
                        return null;
                    }
                    // Discards the info file saved by an earlier session once this capture is
                    // confirmed current.
                    TriverAnalyzerTools.removeAppInfoLog(context);
                    BufferedWriter writer = null;
                    BufferedReader reader = null;
                    try {
                        File uidDir = new File(context.getCacheDir() + File.separator + MD5Util.getMD5String("currentApp"));
                        if (!uidDir.exists()) {
                            uidDir.mkdirs();
                        }
                        // The LOG file is recreated for each capture, so it holds only the current
                        // session.
                        File logFile = new File(uidDir, "LOG");
                        if (logFile.exists()) {
                            logFile.delete();
                        }
                        logFile.createNewFile();
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile)));
                        reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
                        String line = null;
                        writer.write("toolStartTime#" + time);
                        writer.newLine();
                        while ((line = reader.readLine()) != null) {
                            // Only lines containing flowLog or errorLog have their timestamps
                            // parsed; every other line is skipped.
                            int flowIndex = line.indexOf("flowLog");
                            int errorIndex = line.indexOf("errorLog");
                            if (flowIndex >= 0 || errorIndex >= 0) {
                                // The first two space-separated tokens are read as month-day and
                                // time. The year is joined to them without a separator, so tokens
                                // MM-dd and HH:mm:ss.SSS become YYYYMM-dd HH:mm:ss.SSS, matching
                                // the pattern below. A line with fewer tokens or another layout
                                // throws, which ends the whole capture through the catch.
                                String[] s = line.split(" ");
                                String dateA = s[0];
                                String dateB = s[1];
                                // logcat timestamps carry no year, so the current one is prepended
                                Calendar calendar = Calendar.getInstance();
                                String YYYY = calendar.get(Calendar.YEAR) + "";
                                String YYYYMMDD = YYYY + dateA;
                                String YYYYMMDDHHMMSS = YYYYMMDD + " " + dateB;
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM-dd HH:mm:ss.SSS");
                                Date date = sdf.parse(YYYYMMDDHHMMSS);
                                long lineTime = date.getTime();
                                // Lines stamped at or before the start time, such as buffered
                                // entries logcat prints first, are dropped. Each kept line is
                                // flushed at once, so the file can be read while the capture
                                // continues.
                                if (lineTime > time) {
                                    writer.write(line);
                                    writer.newLine();
                                    writer.flush();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure stops the capture, and the finally block still closes both
                        // streams and destroys this task's own process.
                        RVLogger.w(TAG, "run: ", e);
                        return null;
                    } finally {
                        try {
                            if (reader != null) {
                                reader.close();
                            }
                            if (writer != null) {
                                writer.close();
                            }
                            // Destroys the local logcatProcess rather than whatever the static
                            // field now holds.
                            if (logcatProcess != null) {
                                logcatProcess.destroy();
                            }
                        } catch (Exception e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }

                    return null;
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // A failure to launch logcat is logged and not rethrown.
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    /**
     * Lets callers reset the guard directly; stopTraceLogcat clears it through this setter.
     */
    public static void setIsToolsOpen(boolean v) {
        isToolsOpen = v;
    }

    public static boolean isToolsOpen() {
        return isToolsOpen;
    }

}
