/*
 * Gathers thread, process, version, URI, pixel and WebView helpers. Process-name lookup tries
 * three sources in order: Application.getProcessName on API 28+, a reflective call into
 * ActivityThread, then the ActivityManager process list. The ActivityManager step falls back to
 * /proc/<pid>/cmdline when it throws. isUIProcess and handleWebViewDir both build on that name.
 * handleWebViewDir gives non-main processes their own WebView data directory, then probes one
 * existing webview_data.lock and deletes and recreates it when another holder keeps it locked.
 * Each method first asks InstrumentAPI.support whether $surgeonFlag takes over that method id and,
 * if so, returns the handler's result instead.
 */
package com.alibaba.wireless.core.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AliDeviceUtils;
import com.alibaba.wireless.util.DisplayUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class Tools {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * Number of version slots compared; parseVers returns an array of this length.
     */
    private static final int VER_SPLIT_LENGTH = 9;

    public static boolean isMainThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        // Compares thread identity with the main Looper's thread, so it is true only on the UI
        // thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return true;
        }
        return false;
    }

    public static String getCurrentProcessNameByApplication() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        } else if (Build.VERSION.SDK_INT >= 28) {
            // Application.getProcessName exists only from API 28; earlier levels return null so
            // currentProcessName moves on to the next source.
            return Application.getProcessName();
        } else {
            return null;
        }
    }

    public static String getCurrentProcessNameByActivityThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            try {
                // ActivityThread.currentProcessName is a hidden static method reached by
                // reflection; any failure, or a non-String result, gives null.
                Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader()).getDeclaredMethod("currentProcessName", new Class[0]);
                declaredMethod.setAccessible(true);
                Object invoke = declaredMethod.invoke(null, new Object[0]);
                if (invoke instanceof String) {
                    return (String) invoke;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
        return (String) surgeon.surgeon$dispatch("3", new Object[0]);
    }

    public static String currentProcessName(Context context) {
        String processName;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{context});
        }
        // Each later source is tried only when the previous one gave null or an empty string.
        String processName2 = getCurrentProcessNameByApplication();
        if (TextUtils.isEmpty(processName2)) {
            processName2 = getCurrentProcessNameByActivityThread();
            if (!TextUtils.isEmpty(processName2)) {
                processName = processName2;
            } else {
                processName = getCurrentProcessNameByActivityManager(context);
            }
        } else {
            processName = processName2;
        }
        return processName;
    }

    private static String getCurrentProcessNameByActivityManager(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{context});
        }
        if (context == null) {
            return null;
        }
        int pid = Process.myPid();
        try {
            // Looks for the running-process entry whose pid matches this one. A null list from
            // getRunningAppProcesses throws inside the loop and goes to the cmdline fallback,
            // while a list with no match returns null.
            for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return getCurrentProcessNameByCmdLine();
        }
    }

    private static String getCurrentProcessNameByCmdLine() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        BufferedReader reader = null;
        try {
            // ISO_8859_1 maps each byte to one char, so the name bytes are copied one to one
            // without decoding errors.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), StandardCharsets.ISO_8859_1));
            StringBuilder processName = new StringBuilder();
            // cmdline is NUL-terminated; stop at the first NUL or end of stream
            int c;
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * context must be non-null since getPackageName is called on it; true only when the process
     * name equals the package name exactly, so "pkg:remote" gives false.
     */
    public static boolean isUIProcess(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{context})).booleanValue();
        }
        String processName = currentProcessName(context);
        String packageName = context.getPackageName();
        if (processName == null || !packageName.equals(processName)) {
            return false;
        }
        return true;
    }

    /**
     * Splits on '.' and '_' into zero-filled longs. A non-numeric token stays 0 but still takes a
     * slot, so "1.a.3" gives [1,0,3,0,...], and null or empty input gives all zeros.
     */
    private static long[] parseVers(String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (long[]) surgeon.surgeon$dispatch("8", new Object[]{value});
        }
        long[] ret = new long[9];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = 0;
        }
        if (TextUtils.isEmpty(value)) {
            return ret;
        }
        StringTokenizer st = new StringTokenizer(value, "._");
        int i2 = 0;
        while (st.hasMoreElements()) {
            try {
                ret[i2] = Long.parseLong(st.nextToken());
            } catch (Exception e) {
            }
            i2++;
        }
        return ret;
    }

    /**
     * Returns 1 when ver2 is newer, -1 when ver1 is newer and 0 when equal, comparing slot by slot
     * from the left. "1.2.10" vs "1.2.9" first differ at slot 2, where 9 < 10, giving -1; "1.2"
     * and "1.2.0" both parse to [1,2,0,...] and give 0.
     */
    public static int compareVersion(String ver1, String ver2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Integer) surgeon.surgeon$dispatch("9", new Object[]{ver1, ver2})).intValue();
        }
        long[] v1 = parseVers(ver1);
        long[] v2 = parseVers(ver2);
        for (int i = 0; i < 9; i++) {
            if (v2[i] > v1[i]) {
                return 1;
            }
            if (v2[i] < v1[i]) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Appends each non-empty value as key=value& after a '?', dropping keys whose value is null or
     * empty; the order follows HashMap iteration. A null map parses baseUri as is.
     */
    public static Uri buildUri(String baseUri, HashMap<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Uri) surgeon.surgeon$dispatch("10", new Object[]{baseUri, params});
        }
        if (params != null) {
            StringBuilder paramStr = new StringBuilder(baseUri).append("?");
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    paramStr.append(key).append("=").append(value).append("&");
                }
            }
            // Removes the trailing '&', or the '?' itself when nothing was appended, so an empty
            // map gives baseUri unchanged.
            paramStr.deleteCharAt(paramStr.length() - 1);
            baseUri = paramStr.toString();
        }
        return Uri.parse(baseUri);
    }

    public static int dip2px(float dpValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Integer) surgeon.surgeon$dispatch("11", new Object[]{Float.valueOf(dpValue)})).intValue();
        }
        DisplayMetrics metrics = DisplayUtil.getDisplayMetricsFromResource();
        // Adding 0.5 before the int cast rounds to nearest: density 2.75 and 10dp give 27.5 + 0.5
        // = 28.
        return (int) ((metrics.density * dpValue) + 0.5f);
    }

    public static void logCurrentThreadPriority() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[0]);
            return;
        }
        Thread thread = Thread.currentThread();
        // Logs the Linux nice value from Process.getThreadPriority next to the Java priority,
        // since the two use separate scales.
        Log.d("ThreadTools", "current thread name: " + thread.getName() + " priority: " + thread.getPriority() + " nice: " + Process.getThreadPriority(Process.myTid()));
    }

    // Sets a per-process WebView data directory suffix and releases a stale WebView data lock file
    public static void handleWebViewDir(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{context});
        } else if (Build.VERSION.SDK_INT >= 28) {
            try {
                Set<String> lockFilePaths = new HashSet<>();
                String packageFilesPath = context.getDataDir().getAbsolutePath();
                String currentProcessName = currentProcessName(context);
                // A WebView data directory cannot be shared between processes, so each non-main
                // process gets app_webview_<process>. The suffix has to be set before any WebView
                // is created in that process.
                if (!TextUtils.equals(context.getPackageName(), currentProcessName)) {
                    // An empty name falls back to the package name, so the suffix is never empty.
                    if (TextUtils.isEmpty(currentProcessName)) {
                        currentProcessName = context.getPackageName();
                    }
                    WebView.setDataDirectorySuffix(currentProcessName);
                    lockFilePaths.add(packageFilesPath + "/app_webview_" + currentProcessName + "/webview_data.lock");
                    // When the AliDeviceUtils device check passes, the app_hws_webview variant of
                    // the same path is probed too.
                    if (AliDeviceUtils.isHuaweiPhone()) {
                        lockFilePaths.add(packageFilesPath + "/app_hws_webview_" + currentProcessName + "/webview_data.lock");
                    }
                } else {
                    // The main process probes both the default app_webview lock and a suffixed
                    // one.
                    lockFilePaths.add(packageFilesPath + "/app_webview/webview_data.lock");
                    lockFilePaths.add(packageFilesPath + "/app_webview_" + currentProcessName + "/webview_data.lock");
                    if (AliDeviceUtils.isHuaweiPhone()) {
                        lockFilePaths.add(packageFilesPath + "/app_hws_webview/webview_data.lock");
                        lockFilePaths.add(packageFilesPath + "/app_hws_webview_" + currentProcessName + "/webview_data.lock");
                    }
                }
                // Only the first existing lock file met in the set's iteration order is handled;
                // the loop stops after it.
                Iterator<String> it = lockFilePaths.iterator();
                while (it.hasNext()) {
                    File lockFile = new File(it.next());
                    if (lockFile.exists()) {
                        tryLockOrRecreateFile(lockFile);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If tryLock succeeds, the lock is released at once and the file is left alone. If another
     * holder keeps it locked, tryLock returns null; the file is then deleted and recreated empty,
     * but only when the delete succeeded.
     */
    private static void tryLockOrRecreateFile(File lockFile) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{lockFile});
            return;
        }
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw")) {
            FileLock fileLock = randomAccessFile.getChannel().tryLock();
            if (fileLock != null) {
                fileLock.close();
            } else {
                createFile(lockFile, lockFile.delete());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an overlapping lock already held in this JVM, deletes an
            // existing file and recreates it only when the delete worked.
            createFile(lockFile, lockFile.exists() ? lockFile.delete() : false);
        }
    }

    /**
     * Creates the file only when shouldCreate is true and the file does not exist; errors are
     * printed and swallowed.
     */
    private static void createFile(File lockFile, boolean shouldCreate) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{lockFile, Boolean.valueOf(shouldCreate)});
            return;
        }
        try {
            if (shouldCreate && !lockFile.exists()) {
                lockFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
