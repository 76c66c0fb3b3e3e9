/*
 * Lazily creates one shared instance that locates a store directory for experiment files under the
 * app's files directory, and hands single-file download requests to the Downloader singleton. On
 * its first call, getInstance also calls Downloader.a when DownloadEnv has no context yet, and
 * copies ABContext's debug flag into DownloadEnv.enabled. download2 is static and never goes
 * through getInstance.
 */
package app.abtest.download;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.evo.internal.downloader.BaseDownloadListener;
import com.alibaba.ut.abtest.internal.ABContext;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import app.util.DownloadEnv;

import java.io.File;
import java.util.ArrayList;

public final class ExperimentResourceManager {
    /**
     * Set only by getInstance. Read it through that method, because a direct read returns null
     * before the first call.
     */
    public static ExperimentResourceManager instance;
    /**
     * Appended as plain text to the files directory path in getStoreDir, which adds no separator
     * of its own.
     */
    public final String storePath;

    public ExperimentResourceManager() {
        StringBuilder sb = new StringBuilder();
        String separator = File.separator;
        this.storePath = android.taobao.zenlarex.jsbridge.a_2.c(sb, separator, "UTABTest", separator, "Experiment");
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and run the Downloader
     * setup once.
     */
    public static synchronized ExperimentResourceManager getInstance() {
        if (instance == null) {
            instance = new ExperimentResourceManager();
            // Skipped when DownloadEnv already has a context; the ABContext context is cast to
            // Application, so it must be one or the cast throws.
            if (DownloadEnv.context == null) {
                Downloader.a((Application) ABContext.getInstance().getContext());
            }
            // Runs only on the first call, so later changes to ABContext's debug mode are not
            // copied.
            DownloadEnv.enabled = ABContext.getInstance().isDebugMode();
        }
        return instance;
    }

    public final File getStoreDir() {
        return new File(ABContext.getInstance().getContext().getFilesDir() + this.storePath);
    }

    /**
     * Returns -1 without building a request when url or fileStorePath is null or empty; otherwise
     * returns whatever Downloader.download returns. md5 is passed through as given and may be
     * null.
     */
    public static int download2(String url, String md5, String fileStorePath, BaseDownloadListener listener) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileStorePath)) {
            return -1;
        }
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadList = new ArrayList<>();
        Item item = new Item();
        item.url = url;
        item.md5 = md5;
        item.name = null;
        downloadRequest.downloadList.add(item);
        // The request carries exactly one item; strategy, network, bizId and the notification flag
        // go to the downloader as set here.
        downloadRequest.downloadParam = new Param();
        downloadRequest.downloadParam.fileStorePath = fileStorePath;
        downloadRequest.downloadParam.downloadStrategy = 0;
        downloadRequest.downloadParam.network = 7;
        downloadRequest.downloadParam.bizId = "UTABTest";
        downloadRequest.downloadParam.notificationUI = false;
        return Downloader.getInstance().download(downloadRequest, listener);
    }
}
