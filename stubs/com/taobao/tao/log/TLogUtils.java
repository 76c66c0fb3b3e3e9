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

    public void getLogFileLength(Object value) {
        Log.d("TLogUtils", "getLogFileLength: " + String.valueOf(value));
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

    // A level by its name or letter (VERBOSE/V, DEBUG/D, INFO/I, WARN/W, ERROR/E); ERROR otherwise.
    public static LogLevel convertLogLevel(String level) {
        if (level != null && level.length() > 0) {
            String first = level.trim().substring(0, 1).toUpperCase();
            for (LogLevel logLevel : LogLevel.values()) {
                if (logLevel.getName().equals(first)) {
                    return logLevel;
                }
            }
            if ("ALL".equalsIgnoreCase(level.trim())) {
                return LogLevel.ALL;
            }
        }
        return LogLevel.E;
    }
}
