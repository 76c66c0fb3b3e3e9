/*
 * Answers questions about other installed packages: whether one is present, its PackageInfo, and
 * the MD5 hex of its signing certificates via Md5Util.getSignatureMD5. Presence is first checked
 * against PackageManager's installed list and, if that call throws, against the text output of the
 * pm shell command. Lookup failures become false or null rather than exceptions.
 */
package com.ali.money.shield.mssdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class PackagesUtil
{
    @SuppressWarnings("deprecation")
    public static boolean isPackageInstalled(Context context, String packageName)
    {
        // try to use pm.
        try {
            // Flag 0 requests no extra fields; only packageName is compared, with an exact,
            // case-sensitive match.
            List<PackageInfo> pkgs = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo p : pkgs) {
                if (p.packageName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            // if that fails, use pm list packages
            Process process = null;
            BufferedReader bfr = null;
            try {
                // Fallback when the PackageManager call throws. Output lines look like
                // "package:<name>", and the whole line is compared so that names that only
                // include packageName as a substring do not match.
                process = Runtime.getRuntime().exec("pm list packages");
                bfr = new BufferedReader(new InputStreamReader(
                        process.getInputStream()));
                String line;
                while ((line = bfr.readLine()) != null) {
                    if (line.trim().equals("package:" + packageName)) {
                        return true;
                    }
                }
                // Reached only when no line matched; the method then falls through to return
                // false.
                process.waitFor();
            } catch (Throwable listError) {
            } finally {
                try {
                    if (bfr != null) {
                        bfr.close();
                    }
                } catch (Throwable closeError) {
                    e.printStackTrace();
                }
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Throwable destroyError) {
                    }
                }
            }
            return false;
        }
    }

    public static PackageInfo getInstalledPackageInfo(Context context, String packageName)
    {
        try {
            // Any failure, including an unknown package name, yields null, so callers must
            // null-check instead of catching NameNotFoundException.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getSignatureMD5ForInstalled(Context ctx, String appPath)
    {
        long startDate = System.currentTimeMillis();
        String md5 = null;
        PackageManager pm = ctx.getPackageManager();
        try {
            // The appPath argument is passed as a package name; GET_SIGNATURES fills
            // packageInfo.signatures, which getSignatureMD5 hashes in order. An unknown name lands
            // in the catch below and the method returns null.
            PackageInfo packageInfo = pm.getPackageInfo(appPath, PackageManager.GET_SIGNATURES);
            md5 = Md5Util.getSignatureMD5(packageInfo.signatures);
            long endDate = System.currentTimeMillis();
            long cost = endDate - startDate;
            String costMessage = "PackagesUtil.getSignatureMD5ForInstalled cost: " + cost + "ms";
            return md5;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
