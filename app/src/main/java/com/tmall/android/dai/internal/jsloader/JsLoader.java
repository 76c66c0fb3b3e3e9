/*
 * Makes sure a configured JavaScript library is on disk and then hands it to JsFramework.
 * downloadLibraryAndLoad checks the config and reuses the cached file in the JS directory when its
 * MD5 matches. Otherwise it clears the cache and downloads synchronously, then calls loadLibrary.
 * loadLibrary reads the script, turns each configured function into a UdfInfo, initializes
 * JsFramework with the script before registering the UDFs, and records success in SdkContext.
 * Every failure path marks JS as not loaded and turns on the downgrade flag in SdkContext.
 */
package com.tmall.android.dai.internal.jsloader;

import android.net.Uri;

import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.downloader.Downloader;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Util;

import java.io.File;
import java.util.ArrayList;

import org.tensorflow.contrib.tmall.javascript.JsFramework;
import org.tensorflow.contrib.tmall.javascript.UdfInfo;

/**
 * JS文件下载与加载
 *
 */
public final class JsLoader {

    /**
     * Static utility holder; the private constructor prevents instances.
     */
    private JsLoader() {
    }

    /**
     * 如果本地文件已经存在且MD5一致，就不再重新下载，否则同步下载
     *
     */
    public static void downloadLibraryAndLoad(Config.Js jsLib) {
        LogUtil.logI("JsLoader", "downloadLibraryAndLoad");
        // A library without declared functions cannot register any UDF, so it is rejected before
        // any file work, clearing jsLoaded and setting the downgrade flag.
        if (jsLib.functions == null || jsLib.functions.isEmpty()) {
            LogUtil.logE("JsLoader", "JS函数为空，请检查。fileUrl=" + jsLib.fileUrl);
            SdkContext.getInstance().setJsLoaded(false);
            SdkContext.getInstance().setDaiDowngrade(true);
            return;
        }

        Uri uri = Util.parseUriOrNull(jsLib.fileUrl);
        if (uri == null) {
            SdkContext.getInstance().setJsLoaded(false);
            SdkContext.getInstance().setDaiDowngrade(true);
            return;
        }
        // The local copy lives in the JS directory under the URL's last path segment.
        File file = new File(FileSystem.getJsFilePath(), uri.getLastPathSegment());
        // A download is needed when the file is missing or its MD5 differs from jsLib.fileMd5; a
        // matching file is loaded without any download.
        if (!file.exists() || !Util.isMd5Same(jsLib.fileMd5, file)) {
            if (file.exists()) {
                try {
                    // Removes the whole JS directory path, not only the stale file; a failure here
                    // is swallowed and the download still proceeds.
                    FileUtil.deleteFile(FileSystem.getJsFilePath());
                } catch (Exception ignored) {

                }
                LogUtil.logDAndReport("JsLoader", "本地JS文件已失效，准备重新下载。 MD5=" + jsLib.fileMd5 + ", file=" + file);
            }
            // Blocks the calling thread until the downloader reports success or failure.
            boolean ret = downloadLibrary(jsLib);
            if (!ret) {
                LogUtil.logDAndReport("JsLoader", "JS下载失败。 MD5=" + jsLib.fileMd5 + ", file=" + file);
                SdkContext.getInstance().setJsLoaded(false);
                SdkContext.getInstance().setDaiDowngrade(true);
                return;
            }
        }
        LogUtil.logDAndReport("JsLoader", "JS文件本地已存在。 MD5=" + jsLib.fileMd5 + ", file=" + file);
        loadLibrary(jsLib, file);
    }

    /**
     * 同步下载JS文件
     *
     */
    private static boolean downloadLibrary(Config.Js jsLib) {
        return Downloader.getInstance().syncDownloadJsFile(jsLib);
    }

    /**
     * 加载JS文件，并且通过JsFramework设置UDF
     *
     */
    public static synchronized void loadLibrary(Config.Js jsLib, File file) {
        // Static synchronized, so concurrent loads are serialized on the class lock.
        LogUtil.logDAndReport("JsLoader", "开始加载JS文件。MD5=" + jsLib.fileMd5 + ", file=" + file);
        try {
            String javascript = FileUtil.toString(file, Constants.BasicConstants.DEFAULT_CHARSET);

            ArrayList<UdfInfo> jsFuncs = new ArrayList<>();
            // Each configured function becomes a UdfInfo; input and output type lists are copied
            // only when present, otherwise the UdfInfo keeps its own defaults.
            for (Config.JsFunc jsFunc : jsLib.functions) {
                UdfInfo udf = new UdfInfo();
                udf.func = jsFunc.name;
                udf.type = jsFunc.type;
                if (jsFunc.inputTypes != null) {
                    udf.inputs = new ArrayList<>(jsFunc.inputTypes);
                }
                if (jsFunc.outputTypes != null) {
                    udf.outputs = new ArrayList<>(jsFunc.outputTypes);
                }
                jsFuncs.add(udf);
            }

            JsFramework.init(javascript);
            JsFramework.setUdfs(jsFuncs);

            try {
                // Pauses 300 ms while still holding the class lock, before jsLoaded is set to
                // true; an interrupt is swallowed and loading continues.
                Thread.sleep(300);
            } catch (Exception ignored) {

            }

            SdkContext.getInstance().setJsLoaded(true);
            LogUtil.logD("JsLoader", "JS文件加载成功。file=" + file);
        } catch (Throwable e) {
            LogUtil.logW("JsLoader", "加载JS文件出现错误。file=" + file, e);
            SdkContext.getInstance().setJsLoaded(false);
            SdkContext.getInstance().setDaiDowngrade(true);
        }
    }

}
