// Stand-in for the TLog logging SDK class TLogUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log;

import android.content.Context;
import android.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TLogUtils {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static void checkFile(String value) {
        Log.d("TLogUtils", "checkFile: " + String.valueOf(value));
    }

    public static String createFileName(String value) {
        return null;
    }

    public static String getAbsoluteFileName(Object value, String value2) {
        return null;
    }

    public static String getAppBuildVersion(Context context) {
        return null;
    }

    public static String getDate() {
        Object v = STATIC_VALUES.get("date");
        return v instanceof String ? (String) v : null;
    }

    public static List<String> getFilePath(String value, int number, String[] strings) {
        return null;
    }

    public static List<String> getFilePath(String value, String[] strings, boolean flag) {
        return null;
    }

    public static String getPrefixName(String value) {
        Object v = STATIC_VALUES.get(value);
        return v instanceof String ? (String) v : null;
    }

    public static Object getProcessName(Object value) {
        return null;
    }

    public static long getTimesnight() {
        Object v = STATIC_VALUES.get("timesnight");
        return v instanceof Long ? (Long) v : 0L;
    }

    public static List<String> getTnetFilePath(String value, int number, String[] strings) {
        return null;
    }

    public static boolean isMainProcess() {
        Object v = STATIC_VALUES.get("mainProcess");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public static Map<String,LogLevel> makeModule(String value) {
        return null;
    }

    // Reads a level as its letter or its name ("E", "ERROR", "warn"...); "ALL" for all, "L"/"OFF"
    // for none; an empty or unknown text gives E.
    public static LogLevel convertLogLevel(String logLevel) {
        if (logLevel == null || logLevel.trim().length() == 0) {
            return LogLevel.E;
        }
        String level = logLevel.trim().toUpperCase(java.util.Locale.US);
        if ("ALL".equals(level)) {
            return LogLevel.ALL;
        }
        if ("OFF".equals(level)) {
            return LogLevel.L;
        }
        switch (level.charAt(0)) {
            case 'V':
                return LogLevel.V;
            case 'D':
                return LogLevel.D;
            case 'I':
                return LogLevel.I;
            case 'W':
                return LogLevel.W;
            case 'L':
                return LogLevel.L;
            default:
                return LogLevel.E;
        }
    }

    // RC4 over src[offset, offset + len) with the key's bytes; RC4 is the same both ways, so
    // encrypt only names the direction. No key (or no src) gives null.
    public static byte[] encryptRC4(byte[] src, int offset, int len, String key, boolean encrypt) {
        if (src == null || key == null || key.length() == 0) {
            return null;
        }
        byte[] k = key.getBytes();
        int[] state = new int[256];
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + state[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = state[i];
            state[i] = state[j];
            state[j] = t;
        }
        byte[] out = new byte[len];
        for (int n = 0, i = 0, j = 0; n < len; n++) {
            i = (i + 1) & 0xff;
            j = (j + state[i]) & 0xff;
            int t = state[i];
            state[i] = state[j];
            state[j] = t;
            out[n] = (byte) (src[offset + n] ^ state[(state[i] + state[j]) & 0xff]);
        }
        return out;
    }

    // Whether the app was built debuggable (FLAG_DEBUGGABLE); false without a context.
    public static boolean isApkDebugable(Context context) {
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Size (bytes) at which a log file is closed and a new one begun.
    private static final long LOG_FILE_LENGTH = 2L * 1024 * 1024;

    // The size limit of one log file; 0 (no file is written) without a context.
    public static long getLogFileLength(Context context) {
        return context == null ? 0 : LOG_FILE_LENGTH;
    }

    // Packs the files into one zip archive; answers whether it was written.
    public static boolean zipFile(List<File> files, File zip) {
        if (files == null || zip == null) {
            return false;
        }
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (FileInputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
