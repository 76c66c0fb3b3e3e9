/*
 * Static helpers for exception text, dotted version comparison and app-version range checks.
 * isVersionInRange resolves the app version, caches it in the static appVersion field, and tests
 * each bound with compareVersion.
 */
package app.orange;

import android.text.TextUtils;

import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.util.AppUtil;

public final class OrangeUtils {
    public static String appVersion;

    public static String formatException(String detailMessage, Throwable cause) {
        // Layout: tab, detailMessage, tab, class name, two spaces, message, CRLF, then one
        // indented at line per stack frame; both arguments must be non-null.
        StringBuilder sb = new StringBuilder("\t");
        String message = cause.getMessage();
        String name = cause.getClass().getName();
        String appendName = detailMessage.concat("\t");
        String debugInfo = appendName + name + "  " + message + "\r\n";
        sb.append(debugInfo);
        StackTraceElement[] infoArray = cause.getStackTrace();
        // exceptions without a message are not reported
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        for (StackTraceElement element : infoArray) {
            sb.append("\tat  ").append(element).append("\r\n");
        }
        return sb.toString();
    }

    public static boolean isConfigValid(ConfigDataModel model) {
        return model.isValid();
    }

    /**
     * Returns the numeric difference of the first differing part, not just its sign: (1.2, 1.10)
     * gives 2-10 = -8. Extra trailing parts are equal only if all are "0", so (1.2, 1.2.0) is 0
     * and (1.2, 1.2.3) is -1. Non-numeric parts make Long.parseLong throw NumberFormatException.
     */
    public static long compareVersion(String v1, String v2) {
        if (TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2)) {
            return 0;
        } else if (TextUtils.isEmpty(v1)) {
            return -1;
        } else if (TextUtils.isEmpty(v2)) {
            return 1;
        } else {
            String[] version1Array = v1.split("\\.");
            String[] version2Array = v2.split("\\.");
            if (version1Array.length <= version2Array.length) {
                long diff;
                for (int i = 0; i < version1Array.length; ++i) {
                    if (Long.parseLong(version1Array[i]) != Long.parseLong(version2Array[i])) {
                        diff = Long.parseLong(version1Array[i]) - Long.parseLong(version2Array[i]);
                        return diff;
                    }
                }

                for (int j = version1Array.length; j < version2Array.length; ++j) {
                    if (!"0".equals(version2Array[j])) {
                        return -1L;
                    }
                }

                return 0;
            } else {
                // Swapping keeps the loop above indexing only the shorter array; negating restores
                // the order, e.g. (1.2.3, 1.2) gives -(-1) = 1.
                return -compareVersion(v2, v1);
            }
        }
    }

    public static boolean isVersionInRange(String min, String max) {
        String appVersion = "";
        if (!TextUtils.isEmpty(OrangeUtils.appVersion)) {
            appVersion = OrangeUtils.appVersion;
        } else {
            OrangeUtils.appVersion = AppUtil.getVersionName();
            // The fallback is used for this call only; the cached field stays empty, so the next
            // call asks AppUtil again.
            if (TextUtils.isEmpty(OrangeUtils.appVersion)) {
                appVersion = "5.0.0.0";
            } else {
                appVersion = OrangeUtils.appVersion;
            }
        }

        // Bounds are inclusive and an empty bound is open; e.g. app 9.3.0 with min 9.0 and max 9.5
        // compares as 3 and -2, so it is in range.
        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
            return true;
        } else if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
            return compareVersion(appVersion, min) >= 0L
                    && compareVersion(appVersion, max) <= 0L;
        } else if (!TextUtils.isEmpty(min) && TextUtils.isEmpty(max) &&
                compareVersion(appVersion, min) >= 0L
        ) {
            return true;
        } else {
            if (TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                if (compareVersion(appVersion, max) <= 0L) {
                    return true;
                }
            }

            return false;
        }
    }
}
