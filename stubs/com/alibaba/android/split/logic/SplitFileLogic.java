// Stand-in for the split-install (dynamic feature) SDK class com.alibaba.android.split.logic.SplitFileLogic: where
// split files live under the app's files directory: splitcompat/<version name>/unverified-splits/<name>.apk
// (downloaded, not yet verified) and splitcompat/<version name>/verified-splits/<name>.apk; the version name that
// was last installed is kept in shared preferences.
package com.alibaba.android.split.logic;

import android.content.Context;

import com.alibaba.android.split.core.splitcompat.SplitCompat;

import java.io.File;
import java.io.IOException;

public class SplitFileLogic {
    private static final String PREFS = "split_file_logic";
    private static final String KEY_LAST_INSTALL_VERSION_NAME = "last_install_version_name";

    private final Context context;
    private final String versionName;

    public SplitFileLogic(Context context, String versionName) {
        this.context = context;
        this.versionName = versionName;
    }

    /** Creates the directory when missing; fails when it cannot be had as a directory. */
    public static void ensureDirectory(File dir) throws IOException {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!dir.isDirectory()) {
            throw new IOException("Unable to create directory: " + dir.getAbsolutePath());
        }
    }

    public File splitcompatDir() {
        return new File(context.getFilesDir(), "splitcompat");
    }

    public File versionDir() {
        return versionDir(versionName);
    }

    private File versionDir(String version) {
        return new File(splitcompatDir(), version);
    }

    public File unVerifiedSplitFile(String splitName) throws IOException {
        return unVerifiedSplitFile(splitName, versionName);
    }

    public File unVerifiedSplitFile(String splitName, String version) throws IOException {
        File dir = new File(versionDir(version), "unverified-splits");
        ensureDirectory(dir);
        return new File(dir, splitName + ".apk");
    }

    public File splitApkFile(String splitName) throws IOException {
        return splitApkFile(splitName, versionName);
    }

    public File splitApkFile(String splitName, String version) throws IOException {
        File dir = new File(versionDir(version), "verified-splits");
        ensureDirectory(dir);
        return new File(dir, splitName + ".apk");
    }

    public long getVersionCode() {
        return SplitCompat.getInstance().getVersionCode();
    }

    public String getLastInstallVersionName() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LAST_INSTALL_VERSION_NAME, null);
    }

    public void setLastInstallVersionName(String versionName) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_LAST_INSTALL_VERSION_NAME, versionName).apply();
    }
}
