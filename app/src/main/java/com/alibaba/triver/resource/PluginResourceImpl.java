/*
 * Manages plugin packages on local storage: it works out where a plugin's package should sit,
 * checks whether that file exists, and downloads and unzips it when needed. downloadApp blocks the
 * calling thread, retrying up to three times and waiting for each transport callback on a latch.
 * downloadAppAsync runs that same blocking method on an executor and reports the outcome through a
 * callback and a monitor event. Every public method reads the application context through RVProxy,
 * and paths come from ResUtils.
 */
package com.alibaba.triver.resource;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.triver.utils.ResUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PluginResourceImpl implements PluginResourceDelegate {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Returns false for a null model or an empty package URL; otherwise true only if the derived
     * file is already present under the plugin directory.
     */
    @Override
    public boolean isAvailable(PluginModel pluginModel) {
        if (pluginModel == null ||
                TextUtils.isEmpty(pluginModel.getPackageUrl())) {
            return false;
        }
        Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File pluginFile = new File(ResUtils.getPluginDir(application),
                ResUtils.packageUrl2FileName(pluginModel.getPackageUrl()));
        return pluginFile.exists();
    }


    /**
     * Builds the path the same way as isAvailable but never checks the disk, so it can name a file
     * that does not exist yet; it returns null for a null model or an empty URL.
     */
    @Override
    public String getInstallPath(PluginModel pluginModel) {
        if (pluginModel == null ||
                TextUtils.isEmpty(pluginModel.getPackageUrl())) {
            return null;
        }
        Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File installedPluginFile = new File(ResUtils.getPluginDir(application),
                ResUtils.packageUrl2FileName(pluginModel.getPackageUrl()));
        return installedPluginFile.getAbsolutePath();
    }


    /**
     * Blocks for up to 15 seconds per attempt; returns the unzip target path on success, and an
     * empty string when the model is null or every attempt fails.
     */
    @Override
    public String downloadApp(final PluginModel pluginModel) {
        if (pluginModel == null) {
            return "";
        }
        //3 times to try
        int tryCount = 3;
        int tryNumber = tryCount;
        // Pre-decrement from 3 runs with tryNumber 2, 1 and 0, giving exactly three attempts,
        // which the log below numbers 1, 2 and 3.
        while (--tryNumber >= 0) {
            RVTransportService transportService = RVProxy.get(RVTransportService.class);
            RVDownloadRequest request = new RVDownloadRequest();
            request.setDownloadUrl(pluginModel.getPackageUrl());
            request.setDownloadDir(ResUtils.getDir(RVProxy.get(RVEnvironmentService.class).getApplicationContext()));
            try {
                // A new latch and map on each attempt keep a late callback from an earlier attempt
                // from reaching this one's wait.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                final Map<String, String> resMap = new HashMap<>();
                RVLogger.d(RVLogger.makeLogTag("TriverRes"),
                        "plugin download resource the " + (tryCount - tryNumber) + " time(s).");
                transportService.addDownload(request, new RVDownloadCallback() {
                    @Override
                    public void onPrepare(String downloadId) {

                    }

                    @Override
                    public void onProgress(String downloadId, int progress) {

                    }

                    @Override
                    public void onFinish(@Nullable String filePath) {
                        // Only a finished download stores a path, keyed by app id; cancel and
                        // failure just release the latch, so the lookup below finds nothing and
                        // the loop retries.
                        resMap.put(pluginModel.getAppId(), filePath);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onCancel(String downloadId) {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_CANCELED", "0",
                                downloadId, pluginModel.getAppId(), null, null);
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailed(String downloadId, int errorCode, String errorInfo) {
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_PLUGIN_FAILED", String.valueOf(errorCode),
                                errorInfo, pluginModel.getAppId(), null, null);
                        countDownLatch.countDown();
                    }
                });
                // The await result is ignored: on timeout the map is usually still empty and the
                // attempt counts as failed.
                countDownLatch.await(15 * 1000, TimeUnit.MILLISECONDS);
                String downloadRes = null;
                downloadRes = resMap.get(pluginModel.getAppId());
                // A null or empty path from onFinish is handled the same way as a failure.
                if (!TextUtils.isEmpty(downloadRes)) {
                    //save and unzip
                    File file = new File(downloadRes);
                    FileInputStream fileInputStream = new FileInputStream(file);
                    String fileFinalName = ResUtils.getPluginPathByPackUrl(pluginModel.getPackageUrl());
                    ZipUtils.unZip(fileInputStream, fileFinalName);
                    // The downloaded archive is only marked for deletion when the JVM exits; it
                    // stays on disk until then.
                    file.deleteOnExit();
                    return fileFinalName;
                } else {
                    RVLogger.e(RVLogger.makeLogTag("TriverRes"), "download error");
                }
            } catch (InterruptedException iException) {
                RVLogger.w(Log.getStackTraceString(iException));
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "io is wrong");
                Thread.currentThread().interrupt();
                break;
            } catch (IOException ex) {
                RVLogger.w(Log.getStackTraceString(ex));
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "io is wrong");
            } catch (Throwable tr) {
                RVLogger.w(Log.getStackTraceString(tr));
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "io is wrong");
            }
        }
        return "";
    }


    /**
     * Always returns null right away; the result comes only through callback, after the blocking
     * download finishes on the URGENT_DISPLAY executor.
     */
    @Override
    public String downloadAppAsync(final PluginModel pluginModel, final InnerPluginDownloadCallback callback) {
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT_DISPLAY).execute(new Runnable() {
            @Override
            public void run() {
                String downloadRes = downloadApp(pluginModel);
                // An empty result maps to onFailed with code 1 and a hit-rate event tagged
                // HTTP_FAILED, even when the real cause was a timeout, a cancel or an unzip error.
                if (TextUtils.isEmpty(downloadRes)) {
                    callback.onFailed(pluginModel, 1, "basic download failed");
                    TriverResourceMonitor.resourceHitRate(pluginModel, false, false, "", "", "HTTP_FAILED");
                }
                else {
                    callback.onSuccess(pluginModel);
                    TriverResourceMonitor.resourceHitRate(pluginModel, true, false, "", "", "");
                }
            }
        });
        return null;
    }
}
