/*
 * Resolves the app's storage directories and caches them in static fields. The first call to a
 * getter builds its path and later calls return the cached string. Paths hang off two anchors.
 * getRootPath is the external storage root plus the package name. getBasePath is the app's
 * external files directory plus WXOPENIM, falling back to internal storage. Log paths depend on
 * the debug state. Only getFilePath and getLogPath create their directories; setFilePath replaces
 * the cached file path.
 */
package com.taobao.message.datasdk.ext.wx.config;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.datasdk.ext.wx.utils.WxFileUtil;

import java.io.File;

public class StorageConfig {
    /**
     * Evaluated once when the class loads. Every path built from getRootPath inherits this
     * external storage root.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    
    /**
     * Filled from the Application on first use by getPackageName and then reused.
     */
    private static String packageName;
    /**
     * root路径
     */
    private static String rootPath = null;
    /**
     * 文件路径
     */
    private static String filePath = null;
    /**
     * 文件根路径
     */
    private static String basePath = null;
    /**
     * 表情路径
     */
    private static String smileyPath = null;
    /**
     *  缩略目录根路径
     */
    private static String thumbRootPath = null;
    /**
     * 测试sdk的log路径
     */
    private static String debugLogcatPath = null;
    /**
     * 正式包的log路径
     */
    private static String releaseLogcatPath = null;
    /**
     * crash路径
     */
    private static String crashPath = null;
    /**
     * heap路径
     */
    private static String heapPath = null;
    /**
     * 性能监控event日志路径
     */
    private static String monitorPath = null;
    /**
     * 头像路径
     */
    private static String headPath = null;
    /**
     * tcms的log路径
     */
    private static String tcmsLogPath = null;
    
    private static String patchPath = null;
    
    private static String expressionPath = null;
    
    private static String customExpressionPath = null;

    /**
     * 获取root路径
     */
    public static String getRootPath() {
        if(TextUtils.isEmpty(rootPath)) {
            // Example: ROOT "/sdcard" and package "a.b" give "/sdcard/a.b". Head, thumb, patch and
            // expression paths all extend this value.
            rootPath = ROOT + "/" + getPackageName();
        }
        return rootPath;
    }

    public static String getFilePath() {
        // Also covers a path cleared through setFilePath: null or empty makes this rebuild the
        // default "<base>/file".
        if(TextUtils.isEmpty(filePath)) {
            filePath = getBasePath()+"/file";
        }
        File file = new File(filePath);
        // Runs on every call, not only when the path is first built, so a deleted folder is
        // recreated on the next request.
        if(!file.exists()) {
            file.mkdirs();
        }
        return filePath;
    }

   public static String getSmileyPath() {
        if(TextUtils.isEmpty(smileyPath)) {
            smileyPath = getBasePath()+"/smiley";
        }
        return smileyPath;
    }


    public static String getHeadPath() {
        if(TextUtils.isEmpty(headPath)) {
            headPath = getRootPath()+"/head";
        }
        return headPath;
    }

    public static String getDebugLogcatPath() {
        if (TextUtils.isEmpty(debugLogcatPath)) {
            // The debug log path, tcms log path and release log path end with "/"; the other paths
            // do not, so callers must not add a second separator.
            debugLogcatPath = getBasePath()+"/wxlog/";
        }
        return debugLogcatPath;
    }
    
    public static String getTcmsLogPath() {
        if (TextUtils.isEmpty(tcmsLogPath)) {
            tcmsLogPath = getBasePath()+"/tcmslog/";
        }
        return tcmsLogPath;
    }

    public static String getReleaseLogcatPath() {
        if (TextUtils.isEmpty(releaseLogcatPath)) {
            // Release logs use the internal files directory, so they do not depend on external
            // storage being present.
            releaseLogcatPath = SysUtil.getApplication().getFilesDir().getPath()+"/wxlog/";
        }
        return releaseLogcatPath;
    }

    public static String getCrashPath() {
        if (TextUtils.isEmpty(crashPath)) {
            crashPath = getBasePath()+"/crash";
        }
        return crashPath;
    }

    public static String getHeapPath() {
        if (TextUtils.isEmpty(heapPath)) {
            heapPath = getBasePath()+"/heap";
        }
        return heapPath;
    }

    public static String getMonitorPath() {
        if (TextUtils.isEmpty(monitorPath)) {
            monitorPath = getBasePath()+"/monitor";
        }
        return monitorPath;
    }

    public static String getThumbRootPath() {
      if(TextUtils.isEmpty(thumbRootPath)){
          // The folder name comes from a string resource, so the directory follows whatever that
          // resource resolves to for the app.
          thumbRootPath = getRootPath()+ File.separator+ SysUtil.getApplication().getString(R.string.aliyw_chat_album);
      }
        return thumbRootPath;
    }

    private static String getPackageName(){
        if(TextUtils.isEmpty(packageName)){
            packageName = SysUtil.getApplication().getPackageName();
        }
        return packageName;
    }
    
    public static String getBasePath(){
        if(TextUtils.isEmpty(basePath)){
            // getExternalFilesDir may return null; the internal files directory is then used
            // without caching.
            File externalDir = SysUtil.getApplication().getExternalFilesDir(null);
            if (externalDir == null) {
                return SysUtil.getApplication().getFilesDir().getPath() + "/WXOPENIM";
            }
            // Cached only on this branch, so later calls skip the external lookup once it has
            // succeeded.
            basePath = externalDir + "/WXOPENIM";
        }
        return basePath;
    }
    
    public static void setFilePath(String filePath) {
        // Affects only getFilePath; other paths keep their own caches and do not follow this
        // value.
        StorageConfig.filePath = filePath;
    }

    public static String getPatchPath() {
        if(TextUtils.isEmpty(patchPath)){
            patchPath = getRootPath()+"/patch";
        }
        return patchPath;
    }
    
    /**
     * Reached only through getCustomExpressionPath, which yields "<root>/expression/custom".
     */
    private static String getExpressionPath() {
        if(TextUtils.isEmpty(expressionPath)){
            expressionPath = getRootPath()+"/expression";
        }
        return expressionPath;
    }

    public static String getCustomExpressionPath() {
        if(TextUtils.isEmpty(customExpressionPath)){
            customExpressionPath = getExpressionPath()+"/custom";
        }
        return customExpressionPath;
    }

    /**
     * Cached by a null check rather than isEmpty, and set only after the directory has been
     * created.
     */
    private static String sLogFilePath;
    public static String getLogPath() {
        if (sLogFilePath != null) {
            return sLogFilePath;
        }
        String logPath;
        // Debug logs go to external storage only in a debug build when an SD card is available or
        // primary storage is not removable. Otherwise the release path under internal files is
        // used.
        boolean bDebug = SysUtil.isDebug() && (WxFileUtil.isSdCardAvailable() || !Environment.isExternalStorageRemovable());
        if (bDebug) {
            logPath = StorageConfig.getDebugLogcatPath();
        } else {
            logPath = StorageConfig.getReleaseLogcatPath();
        }
        File file = new File(logPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Stored after mkdirs, so later calls return at once without touching the file system.
        sLogFilePath = logPath;
        return logPath;
    }
}
