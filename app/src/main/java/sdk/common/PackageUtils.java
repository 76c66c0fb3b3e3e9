/*
 * Static helpers that build a string from int code units, parse an integer with a fallback, and
 * ask the package manager whether a package is installed and for its version code.
 */
package sdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import sdk.log.Logger2;

public final class PackageUtils {

    public static String charsToString(int[] charArr) {
        StringBuilder builder = new StringBuilder();
        // Each int is cast to char, keeping only its low 16 bits; an empty array yields an empty
        // string.
        for (int i : charArr) {
            builder.append((char) i);
        }
        return builder.toString();
    }

    public static int parseIntOrDefault(String intStr) {
        if (!TextUtils.isEmpty(intStr)) {
            try {
                return Integer.parseInt(intStr);
            } catch (NumberFormatException e) {
                Logger2.log("parseInt--NumberFormatException" + e.getMessage());
            }
        }
        // Null, empty or unparsable input returns -1, which cannot be told apart from the text
        // "-1".
        return -1;
    }

    public static boolean isPackageInstalled(Context mContext, String packageName) {
        String tag = "isExistPackage ";
        PackageManager pm = mContext.getPackageManager();
        try {
            // Only whether the lookup succeeds matters; a NameNotFoundException is logged and
            // reported as false.
            pm.getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.log(tag + "NameNotFoundException:" + e.getMessage());
            return false;
        }
    }

    public static int getVersionCode(Context mContext,String name) {
        try {
            return mContext.getPackageManager().getPackageInfo(name, 0).versionCode;
        } catch (Exception e) {
            // Any failure, including an unknown package, yields 0.
            e.getMessage();
            return 0;
        }
    }
}
