/*
 * Static helpers for Android process, thread and display questions, plus cleanup of WebView
 * data-directory lock files. Every method first asks InstrumentAPI whether the shared $surgeonFlag
 * handles its string id and, if so, hands the whole call to surgeon$dispatch and returns that
 * result instead of running its own body. getProcessName tries a chain of lookups, and
 * isMainProcess and clearStaleWebViewLocks build on it. clearStaleWebViewLocks then passes the
 * first existing lock path to deleteIfUnlocked, which relies on ensureFile.
 */
package logging;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.ActivityManagerAdapter;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.DeviceUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class ProcessUtils2 {
    /**
     * Shared by every method here; when InstrumentAPI.support accepts it for a method's id, that
     * method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Appends each entry with a non-empty value as key=value followed by '&', then drops the last
     * character; values go in as given and HashMap order decides parameter order. Example: url "a"
     * with {x=1, y=""} gives "a?x=1&" and then "a?x=1". With no non-empty values only the '?' is
     * dropped, leaving the bare url.
     */
    public static Uri buildUri(String url, HashMap<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Uri) surgeon.surgeon$dispatch("10", new Object[]{url, params});
        }
        StringBuilder sb = new StringBuilder(url + "?");
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                sb.append(key).append("=").append(value).append("&");
            }
        }
        sb.deleteCharAt(sb.length() - 1);
        return Uri.parse(sb.toString());
    }

    /**
     * Creates an empty file only when success is true and nothing exists at the path; false does
     * nothing, and creation errors are printed and swallowed.
     */
    public static void ensureFile(File file, boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{file, Boolean.valueOf(success)});
            return;
        }
        try {
            if (success && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the current process name and stops at the first non-empty answer. It tries
     * Application.getProcessName, then ActivityThread.currentProcessName by reflection, then the
     * ActivityManager lookup, and it can still return null or empty when every step fails.
     */
    public static String getProcessName(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{context});
        }
        String name;
        ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "2")) {
            name = (String) surgeon2.surgeon$dispatch("2", new Object[0]);
        } else {
            // Application.getProcessName exists only from API 28, so earlier versions start with
            // null and go straight to the fallbacks.
            name = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        }
        if (TextUtils.isEmpty(name)) {
            ISurgeon surgeon3 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon3, "3")) {
                name = (String) surgeon3.surgeon$dispatch("3", new Object[0]);
            } else {
                // ActivityThread.currentProcessName() is hidden, so it is reached by reflection
                try {
                    Method method = Class.forName("android.app.ActivityThread", false,
                            Application.class.getClassLoader()).getDeclaredMethod("currentProcessName");
                    method.setAccessible(true);
                    Object result = method.invoke(null);
                    // A null or non-String result counts as no name, so the ActivityManager
                    // fallback below still runs.
                    name = result instanceof String ? (String) result : null;
                } catch (Throwable e) {
                    e.printStackTrace();
                    name = null;
                }
            }
            if (TextUtils.isEmpty(name)) {
                name = getProcessNameFromActivityManager(context);
            }
        }
        return name;
    }

    /**
     * Matches Process.myPid against the running app process list and returns null when context is
     * null or no entry matches. Only an exception from the lookup falls through to reading /proc,
     * so a missing match does not.
     */
    private static String getProcessNameFromActivityManager(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{context});
        } else if (context == null) {
            return null;
        } else {
            int pid = Process.myPid();
            try {
                ActivityManager am = (ActivityManager) context.getSystemService("activity");
                for (ActivityManager.RunningAppProcessInfo procInfo : ActivityManagerAdapter.getRunningAppProcesses(am)) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return readProcessNameFromProc();
            }
        }
    }

    /**
     * Reads /proc/<pid>/cmdline one char at a time; ISO-8859-1 maps each byte to exactly one char.
     * On an IOException the gathered characters are discarded and null is returned, and the reader
     * is closed on every path.
     */
    private static String readProcessNameFromProc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        BufferedReader reader = null;
        String processName = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + Process.myPid() + "/cmdline"), StandardCharsets.ISO_8859_1));
            StringBuilder sb = new StringBuilder();
            while (true) {
                int read = reader.read();
                // read gives -1 at end of file and 0 at a NUL byte, and cmdline separates
                // arguments with NUL, so only the process name before the first argument is kept.
                if (read <= 0) {
                    break;
                }
                sb.append((char) read);
            }
            processName = sb.toString();
            if (reader == null) {
                return processName;
            }
            try {
                reader.close();
                return processName;
            } catch (IOException e) {
                e.printStackTrace();
                return processName;
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (reader == null) {
                return processName;
            }
            try {
                reader.close();
                return processName;
            } catch (IOException closeError) {
                closeError.printStackTrace();
                return processName;
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw th;
        }
    }

    public static int dpToPx(float dipValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Integer) surgeon.surgeon$dispatch("11", new Object[]{Float.valueOf(dipValue)})).intValue();
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) ((dipValue * DensityUtil2.getDisplayMetrics2().density) + 0.5f);
    }

    /**
     * True only on the thread that owns the main Looper.
     */
    public static boolean isMainThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * From API 28 on, builds the candidate webview_data.lock paths for this process and hands the
     * first existing one to deleteIfUnlocked. Below API 28 it does nothing, and any Throwable is
     * printed and swallowed.
     */
    public static void clearStaleWebViewLocks(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{context});
        } else if (Build.VERSION.SDK_INT < 28) {
        } else {
            try {
                HashSet<String> pathSet = new HashSet<>();
                String dataDir = context.getDataDir().getAbsolutePath();
                String current = getProcessName(context);
                // The main process, whose name equals the package name, may use either the
                // unsuffixed app_webview directory or one suffixed with its own name, so both are
                // candidates.
                if (TextUtils.equals(context.getPackageName(), current)) {
                    pathSet.add(dataDir + "/app_webview/webview_data.lock");
                    pathSet.add(dataDir + "/app_webview_" + current + "/webview_data.lock");
                    if (DeviceUtils2.isEmuiDevice()) {
                        pathSet.add(dataDir + "/app_hws_webview/webview_data.lock");
                        pathSet.add(dataDir + "/app_hws_webview_" + current + "/webview_data.lock");
                    }
                } else {
                    // A null or empty name falls back to the package name, so the suffix is never
                    // empty.
                    if (TextUtils.isEmpty(current)) {
                        current = context.getPackageName();
                    }
                    // Gives this process its own WebView data directory; the platform throws if
                    // WebView is already in use here, and the catch below then ends the method
                    // without cleanup. Example: process "pkg:web" checks
                    // dataDir/app_webview_pkg:web/webview_data.lock.
                    WebView.setDataDirectorySuffix(current);
                    pathSet.add(dataDir + "/app_webview_" + current + "/webview_data.lock");
                    if (DeviceUtils2.isEmuiDevice()) {
                        pathSet.add(dataDir + "/app_hws_webview_" + current + "/webview_data.lock");
                    }
                }
                // only the first existing lock file is handled
                Iterator it = pathSet.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        return;
                    }
                    File lockFile = new File((String) it.next());
                    if (lockFile.exists()) {
                        deleteIfUnlocked(lockFile);
                        return;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the file read-write and tries a non-blocking lock on its channel. If the lock is
     * granted it is released and the file kept. If tryLock returns null the file is deleted, and a
     * successful delete makes ensureFile create an empty file in its place. The channel is closed
     * in every case.
     */
    @TargetApi(28)
    public static void deleteIfUnlocked(File file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{file});
            return;
        }
        try {
            FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
            try {
                FileLock lock = channel.tryLock();
                if (lock != null) {
                    lock.close();
                } else {
                    ensureFile(file, file.delete());
                }
            } finally {
                channel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If opening or locking throws, an existing file is deleted and, when that succeeds,
            // recreated empty the same way.
            ensureFile(file, file.exists() ? file.delete() : false);
        }
    }

    /**
     * equals is called on the package name, so a null process name gives false rather than
     * throwing.
     */
    public static boolean isMainProcess(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Boolean) surgeon.surgeon$dispatch("7", new Object[]{context})).booleanValue();
        }
        return context.getPackageName().equals(getProcessName(context));
    }
}
