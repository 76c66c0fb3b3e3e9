/*
 * Keeps mini-app packages on local storage, keyed by app id. isAvailable and installApp check
 * whether the app-id folder exists under ResUtils.getDir. downloadApp fetches the package URL
 * through RVTransportService and unzips the response stream into ResUtils.getPathByAppId, trying
 * up to three times. installApp unpacks nothing itself, so a package has to be downloaded before
 * install can report it present. Each step is recorded through RVMonitor flow logs, and results
 * reach the caller only through the given callbacks.
 */
package com.alibaba.triver.resource;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.utils.ResUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public class BasicResourceManager implements RVResourceManager {

    private static final String TAG = "ResourceManager";

    public BasicResourceManager() {

    }

    /**
     * A null model counts as unavailable; otherwise the result is simply whether the app-id folder
     * exists now.
     */
    @Override
    public boolean isAvailable(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File file = new File(ResUtils.getDir(context), appModel.getAppId());
        return file.exists();
    }

    /**
     * Returns false for every model.
     */
    @Override
    public boolean isDownloaded(AppModel appModel) {
        return false;
    }

    @Override
    public void downloadApp(AppModel appModel, boolean isRetry, @Nullable PackageDownloadCallback callback) {
        // The start event is logged before any checks, so it is recorded even for a null model
        // (with a null app id).
        RVProxy.get(RVMonitor.class).flowLog(
            "START_DOWNLOAD_APP", "http", "Package", appModel != null ? appModel.getAppId() : null, null, null);
        // A null callback stops the method here, so nothing is downloaded and no failure is
        // reported.
        if (callback == null || appModel == null ||  appModel.getAppInfoModel() == null) {
            return;
        }
        RVLogger.printPerformanceLog("Download", "Start http download app, url = " + appModel.getAppInfoModel().getPackageUrl());

        InputStream inputStream = null;
        // The pre-decrement gives the loop three passes, with tryTime at 2, 1 and 0, so the log
        // below prints attempts 1, 2 and 3.
        int tryTime = 3;
        while (--tryTime >= 0) {
            RVTransportService service = RVProxy.get(RVTransportService.class);
            RVHttpRequest request = RVHttpRequest.newBuilder().url(appModel.getAppInfoModel().getPackageUrl()).build();

            try {
                RVLogger.d(RVLogger.makeLogTag("TriverRes"), "download basic resource the " + (3 - tryTime) + " time(s).");
                RVHttpResponse response = service.httpRequest(request);
                inputStream = response.getResStream();
                // A non-200 status or a missing stream only logs an error, and the loop goes on to
                // the next attempt; success unzips, reports the path and returns.
                if(response.getStatusCode() == 200 && inputStream != null){
                    String path = ResUtils.getPathByAppId(appModel.getAppId());
                    ZipUtils.unZip(inputStream, path);
                    if (callback != null) {
                        RVProxy.get(RVMonitor.class).flowLog(
                                "DOWNLOAD_APP_SUCCESS", "http", "Package", appModel.getAppId(), null, null);
                        callback.onFinish(path);
                    }
                    return;
                } else {
                    RVLogger.e(TAG, "download error");
                }
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
                RVLogger.e(TAG, "io is wrong");
                Thread.currentThread().interrupt();
                break;
            } catch (ExecutionException e) {
                ThrowableExtension.printStackTrace(e);
                RVLogger.e(TAG, "io is wrong");
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                RVLogger.e(TAG, "io is wrong");
            } catch (Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
                RVLogger.e(TAG, "io is wrong");
            } finally {
                IOUtils.closeQuietly(inputStream);
                RVLogger.printPerformanceLog("Download", "End http download app");
            }
        }
        // Reached after three failed attempts or an interrupt; it reports the package URL with
        // code 1, the same value as TriverResourceError.DOWNLOAD_FAILED.
        if (callback != null) {
            RVProxy.get(RVMonitor.class).flowLog(
                    "DOWNLOAD_APP_FAIL", "three times over", "Package", appModel.getAppId(), null, null);
            callback.onFailed(appModel.getAppInfoModel().getPackageUrl(), 1, "three times over");
        }
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        if (appModel != null) {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            ResUtils.deleteApp(context, appModel.getAppId());
            RVLogger.d(RVLogger.makeLogTag("TriverRes"), "deleteDownloadPackage main res :" + appModel.getAppId());
        }
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback callback) {
        if (appModel == null || appModel.getAppInfoModel() == null
                || TextUtils.isEmpty(appModel.getAppInfoModel().getPackageUrl())) {
            if (callback != null) {
                callback.onResult(false, "cannot get packageUrl");
                RVProxy.get(RVMonitor.class).flowLog(
                        "UNZIP_APP_FAILED", "cannot get packageUrl", "Package", appModel != null ? appModel.getAppId() : null, null, null);
            }
            return;
        }

        // Whenever a package URL exists, the success event is logged; the callback then gets the
        // folder's existence as the result and its absolute path as the message.
        if (callback != null) {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            File file = new File(ResUtils.getDir(context), appModel.getAppId());
            RVProxy.get(RVMonitor.class).flowLog(
                "UNZIP_APP_SUCCESS", "use http", "Package", appModel.getAppId(), null, null);
            callback.onResult(file.exists(), file.getAbsolutePath());
        }
    }

    /**
     * The model is dereferenced directly, so a null model throws NullPointerException.
     */
    @Override
    public String getInstallPath(AppModel appModel) {
        return ResUtils.getPathByAppId(appModel.getAppId());
    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String appId) {
        return null;
    }

    @Override
    public void deleteInstallStatus(String appId) {

    }
}
