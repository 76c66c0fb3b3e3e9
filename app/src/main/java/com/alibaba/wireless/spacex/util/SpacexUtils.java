/*
 * Static helpers: a null-tolerant validity check on ConfigDataModel, a tab-indented text dump of
 * an exception, and version handling. getVersionName caches the app version in a static field, and
 * isVersionInter checks it against optional bounds through compareString, which orders
 * dot-separated numeric versions.
 */
package com.alibaba.wireless.spacex.util;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.util.AppUtil;

public class SpacexUtils {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Cached app version; it stays empty until AppUtil returns a non-empty name, so the lookup
     * repeats until then.
     */
    private static String sAppVersion;

    public static boolean isDataValid(ConfigDataModel model) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{model});
        }
        boolean isSuccess = false;
        if (model != null && model.isValid()) {
            isSuccess = true;
        }
        return isSuccess;
    }

    public static String getExceptionMsg(String tag, Throwable throwable) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{tag, throwable});
        }
        if (throwable == null) {
            return "";
        }
        // Layout is a tab, the tag, a tab, the class name, two spaces, the message and CRLF, then
        // one tab-prefixed at line per stack frame; a throwable whose message is null or empty
        // gives an empty string even though the header was already built.
        StringBuilder builder = new StringBuilder("\t");
        String msg = throwable.getMessage();
        String name = throwable.getClass().getName();
        builder.append(tag).append("\t");
        builder.append(name);
        builder.append("  ");
        builder.append(msg);
        builder.append("\r\n");
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        if (msg == null || msg.length() == 0) {
            return "";
        }
        int length = stackTraceElements.length;
        for (int i = 0; i < length; i++) {
            builder.append("\tat  ");
            builder.append(stackTraceElements[i]);
            builder.append("\r\n");
        }
        return builder.toString();
    }


    public static String getVersionName() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[0]);
        }
        if (TextUtils.isEmpty(sAppVersion)) {
            sAppVersion = AppUtil.getVersionName();
        }
        return TextUtils.isEmpty(sAppVersion) ? "5.0.0.0" : sAppVersion;
    }

    /**
     * 判断版本是不是在另个版本范围内
     */
    public static boolean isVersionInter(String lowerLimit, String upperLimit) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{lowerLimit, upperLimit});
        }
        // Bounds are inclusive and an empty bound means unbounded; with current version 5.1, the
        // range 5.0 to 5.1 gives true and a lower bound of 5.1.1 gives false.
        String currentVersion = getVersionName();
        if (TextUtils.isEmpty(lowerLimit) && TextUtils.isEmpty(upperLimit)) {
            return true;
        } else if (!TextUtils.isEmpty(lowerLimit) && !TextUtils.isEmpty(upperLimit)) {
            return compareString(currentVersion, lowerLimit) >= 0 && compareString(currentVersion, upperLimit) <= 0;
        } else if (!TextUtils.isEmpty(lowerLimit) && TextUtils.isEmpty(upperLimit)) {
            return compareString(currentVersion, lowerLimit) >= 0;
        } else if (TextUtils.isEmpty(lowerLimit) && !TextUtils.isEmpty(upperLimit)) {
            return compareString(currentVersion, upperLimit) <= 0;
        }
        return false;
    }

    /**
     * 物料版本常规对比，如3.2 3.2.1
     */
    public static long compareString(String s1, String s2) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Long) $surgeonFlag.surgeon$dispatch("5", new Object[]{s1, s2});
        }

        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {

            return 0;
        }
        if (TextUtils.isEmpty(s1)) {
            return -1;
        }
        if (TextUtils.isEmpty(s2)) {
            return 1;
        }
        // Parts are compared as longs, so a part that is not a number throws NumberFormatException
        // to the caller.
        String abc[] = s1.split("\\.");
        String def[] = s2.split("\\.");
        // Swapping and negating keeps the shorter part list in abc, so the loop below never
        // indexes past def.
        if (abc.length > def.length) {
            return -compareString(s2, s1);
        }
        for (int i = 0; i < abc.length; i++) {
            if (Long.parseLong(abc[i]) != Long.parseLong(def[i])) {
                // The result is the numeric gap at the first differing part, e.g. 3.5 against 3.2
                // gives 3.
                return Long.parseLong(abc[i]) - Long.parseLong(def[i]);
            }
        }
        // Extra parts in the longer string matter only when they are not the literal 0: 3.2
        // against 3.2.0 gives 0, and 3.2 against 3.2.1 gives -1.
        for (int i = abc.length; i < def.length; i++) {
            if (!"0".equals(def[i])) {
                return -1;
            }
        }
        return 0;
    }
}
