/*
 * Builds and caches the app's storage directory paths. Most sit under external storage as
 * ROOT/package (rootPath) or ROOT/package/WXOPENIM (basePath); the release log path lies under the
 * app's internal files directory. Each getter computes its path the first time the cached field is
 * null or empty and reuses it afterwards; only getFilePath creates the directory on disk. The
 * first call to any package-based getter needs SysUtil.getApplication() to return a live
 * application.
 */
package com.alibaba.wxlib.config;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.wxlib.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

/**
 * 父层目录
 */
public class StorageConstant {

    static {
        ReportUtil.addClassCallTime(-972474786);
    }

    private static String rootPath;       // root根目录
    private static String basePath;       // 内层目录
    /**
     * Read once at class initialization, so a later change in the external storage location is not
     * picked up.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static String packageName = null;
    private static String filePath;       // 文件目录
    private static String smileyPath;     // 表情目录
    private static String thumbRootPath;  // 手机拍照存放的照片的缩略图的存放的地址，
    // 同时也是打开相机或者打开相册之后得到的照片的地址，也就是作为最终照片的存储地址
    private static String debugLogcatPath;   // debug版本log文件存放目录
    private static String releaseLogcatPath; // release版本日志文件放的目录
    private static String crashPath; // crash日志文件存放目录
    private static String heapPath;  // 堆栈日志文件存放目录
    private static String monitorPath; // 监控目录
    private static String headPath; // 头像目录
    private static String tcmsLogPath;//TCMS日志存放目录
    private static String patchPath; // patch目录
    private static String expressionPath; //扩展的表情目录
    private static String customExpressionPath; //自定义的表情目录;

    public static String getRootPath() {
        // TextUtils.isEmpty treats null and the empty string alike, so an empty cached value is
        // recomputed.
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = ROOT + "/" + getPackageName();
        }
        return rootPath;
    }

    public static String getFilePath() {
        if (TextUtils.isEmpty(filePath)) {
            // A value from setFilePath is kept here; setting null or an empty string restores the
            // default, e.g. package x.y gives ROOT/x.y/WXOPENIM/file.
            filePath = getBasePath() + "/file";
        }
        File file = new File(filePath);
        if (!file.exists()) {
            // The mkdirs result is not checked, so the path is returned even when the directory
            // could not be made.
            file.mkdirs();
        }
        return filePath;
    }

    public static String getSmileyPath() {
        if (TextUtils.isEmpty(smileyPath)) {
            smileyPath = getBasePath() + "/smiley";
        }
        return smileyPath;
    }

    public static String getHeadPath() {
        if (TextUtils.isEmpty(headPath)) {
            headPath = getRootPath() + "/head";
        }
        return headPath;
    }

    public static String getDebugLogcatPath() {
        if (TextUtils.isEmpty(debugLogcatPath)) {
            // Unlike most paths here, this one and the TCMS log path end with a slash, so a file
            // name can be appended without a separator.
            debugLogcatPath = getBasePath() + "/openim/";
        }
        return debugLogcatPath;
    }

    public static String getTcmsLogPath() {
        if (TextUtils.isEmpty(tcmsLogPath)) {
            tcmsLogPath = getBasePath() + "/tcmslog/";
        }
        return tcmsLogPath;
    }

    public static String getReleaseLogcatPath() {
        if (TextUtils.isEmpty(releaseLogcatPath)) {
            // Under the internal files directory rather than external storage, e.g.
            // filesDir/WXOPENIM/openim/.
            releaseLogcatPath = SysUtil.getApplication().getFilesDir().getPath() + "/WXOPENIM/openim/";
        }
        return releaseLogcatPath;
    }

    public static String getCrashPath() {
        if (TextUtils.isEmpty(crashPath)) {
            crashPath = getBasePath() + "/crash";
        }
        return crashPath;
    }

    public static String getHeapPath() {
        if (TextUtils.isEmpty(heapPath)) {
            heapPath = getBasePath() + "/heap";
        }

        return heapPath;
    }

    public static String getMonitorPath() {
        if (TextUtils.isEmpty(monitorPath)) {
            monitorPath = getBasePath() + "/monitor";
        }

        return monitorPath;
    }

    public static String getThumbRootPath() {
        if (TextUtils.isEmpty(thumbRootPath)) {
            // The folder name comes from the wxlib_album string resource, so it can differ by
            // locale.
            thumbRootPath = getRootPath() + File.separator + SysUtil.getApplication().getString(R.string.wxlib_album);
        }
        return thumbRootPath;
    }

    private static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = SysUtil.getApplication().getPackageName();
        }
        return packageName;
    }

    public static String getBasePath() {
        if (TextUtils.isEmpty(basePath)) {
            // Built from ROOT and the package name directly rather than from getRootPath, but it
            // yields the same prefix.
            basePath = ROOT + "/" + getPackageName() + "/WXOPENIM";
        }
        return basePath;
    }

    public static void setFilePath(String str){
        StorageConstant.filePath = str;
    }

    public static String getPatchPath() {
        if (TextUtils.isEmpty(patchPath)) {
            patchPath = getRootPath() + "/patch";
        }
        return patchPath;
    }

    private static String getExpressionPath() {
        if (TextUtils.isEmpty(expressionPath)) {
            expressionPath = getRootPath() + "/expression";
        }
        return expressionPath;
    }

    public static String getCustomExpressionPath() {
        if (TextUtils.isEmpty(customExpressionPath)) {
            // Resolves to ROOT/package/expression/custom; getExpressionPath is private and used
            // only here.
            customExpressionPath = getExpressionPath() + "/custom";
        }
        return customExpressionPath;
    }
}
