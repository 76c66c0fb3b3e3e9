/*
 * Static helpers that read the installed app's version name and compare dotted version strings
 * segment by segment.
 */
package app.version2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.tao.Globals;

public final class AppVersionUtils {

    public AppVersionUtils() {
    }

    public static String getAppVersionName() {
        // A missing application throws instead of returning the "1.0.0" fallback.
        if (Globals.getApplication() == null) {
            throw new RuntimeException("application is null");
        }
        try {
            PackageInfo packageInfo = Globals.getApplication().getPackageManager().
                    getPackageInfo(Globals.getApplication().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup fails.
        return "1.0.0";
    }

    // 按"."分段比较版本号，a比b新时返回true，解析失败返回false
    public static boolean isVersionNewer(String a, String b) {
        // "1.10" against "1.9" compares 10 > 9 and returns true. "1.2.1" against "1.2" returns
        // true because a has an extra segment, while "1.2" against "1.2.1" and equal strings end
        // the loop and return false.
        try {
            String[] as = a.split("\\.");
            String[] bs = b.split("\\.");
            for (int i = 0; i < as.length; i++) {
                if (i >= bs.length) {
                    return true;
                }
                if (as[i].equals(bs[i])) {
                    continue;
                } else {
                    // The first differing segment decides, and later segments are never read;
                    // "1.02" against "1.2" returns false, since 2 > 2 is false.
                    return Integer.valueOf(as[i]) > Integer.valueOf(bs[i]);
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }
}
