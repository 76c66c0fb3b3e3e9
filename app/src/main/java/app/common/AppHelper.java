/*
 * Static helpers for UTF-8 URL encoding and decoding, for telling whether the calling process is
 * the app's main process, and for closing a Closeable without surfacing IOException. isMainProcess
 * fills the two public static name fields lazily and reuses them, so once both are non-empty,
 * later calls compare the cached values without querying the system again.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.android.split.core.splitinstall.m;
import com.alibaba.wireless.adapter.ActivityManagerAdapter;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

public final class AppHelper {
    /**
     * Process name declared in the package's application info; empty until isMainProcess first
     * fills it.
     */
    public static String appProcessName = "";
    /**
     * Name of the running process whose pid matches this one; may be set to null when no match is
     * found.
     */
    public static String currentProcessName = "";

    /**
     * 对URL进行编码
     *
     * @param value URL
     * @return 编码后的URL
     */
    public static String urlEncode(String value) {
        String encoded = null;

        // Null or empty input returns null rather than an empty string, and an encoding failure
        // also leaves null; for example "a b&c" becomes "a+b%26c".
        if (!TextUtils.isEmpty(value)) {
            try {
                encoded = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        m.a(encoded);

        return encoded;
    }

    /**
     * 对URL进行解码
     *
     * @param value URL
     * @return 解码后的URL
     */
    public static String urlDecode(String value) {
        String encoded = null;

        // Null, empty or malformed input (such as a lone "%") yields null; "a+b%26c" decodes back
        // to "a b&c".
        if (!TextUtils.isEmpty(value)) {
            try {
                encoded = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            }
        }

        return encoded;
    }

    /**
     * 是否为主进程
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean isMainProcess(Context context) {
        // Defaults to true, so a null context, any thrown error, or either name staying empty all
        // report the main process.
        boolean result = true;
        if (context == null) {
            return true;
        }

        try {
            // Only the first successful lookup reaches PackageManager; later calls reuse the
            // cached name.
            if (TextUtils.isEmpty(appProcessName)) {
                String packageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                appProcessName = packageInfo.applicationInfo.processName;
            }

            if (TextUtils.isEmpty(currentProcessName)) {
                int currentProcessId = android.os.Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> allRunningApps = null;
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (manager != null) {
                    allRunningApps = ActivityManagerAdapter.getRunningAppProcesses(manager);
                }

                // If several entries share the pid, the last one wins; if none matches,
                // processName stays null.
                String processName = null;
                if (allRunningApps != null) {
                    Iterator iterator = allRunningApps.iterator();
                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo appInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                        try {
                            if (appInfo.pid == currentProcessId) {
                                processName = appInfo.processName;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // Storing null here leaves the cache empty, so the next call repeats the search.
                currentProcessName = processName;
            }

            if (!TextUtils.isEmpty(appProcessName) && !TextUtils.isEmpty(currentProcessName)) {
                // The match ignores case; a process named "pkg:push" compared with "pkg" gives
                // false.
                result = appProcessName.equalsIgnoreCase(currentProcessName);
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 关闭Closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored and an IOException from close is swallowed; other exceptions still
        // propagate.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }
}
