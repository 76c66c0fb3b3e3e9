/*
 * Lazily created singleton that prepares DownloadEnv and starts downloads through
 * ContainerDownloader. Constructing it calls Downloader.getInstance and installs the task manager,
 * file cache manager and thread executor. getInstance should therefore run before getCacheFile,
 * which reads DownloadEnv.fileCacheManager. download sends a single URL with a
 * ResourceDownloadAdapter, while downloadAll and downloadAndConvert send a list with a
 * ResourceListDownloadAdapter that gathers results into fresh maps. getCacheFile computes where a
 * URL's file is expected in the temporary cache.
 */
package com.alibaba.wireless.container.res;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.res.converter.IConverter;
import com.alibaba.wireless.container.res.downloader.CustomTaskManager;
import com.alibaba.wireless.container.res.downloader.CustomFileCacheManager;
import com.alibaba.wireless.util.ListUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.adapter.ThreadImpl;

import app.convert.FileIdentityConverter;
import app.preload.ResourceListListener;
import app.util.DownloadEnv;
import com.alibaba.wireless.zenlarex.pha.preRender.PreRenderResourceListener;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class ResourceInitializer {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set once by getInstance under the class lock; the first null check there runs without the
     * lock.
     */
    public static ResourceInitializer instance;

    /**
     * Replaces whatever task manager, file cache manager and executor DownloadEnv already holds,
     * including an executor ContainerDownloader may have created.
     */
    public ResourceInitializer() {
        Downloader.getInstance();
        DownloadEnv.taskManager = new CustomTaskManager();
        DownloadEnv.fileCacheManager = new CustomFileCacheManager();
        DownloadEnv.threadExecutor = new ThreadImpl();
    }

    public static ResourceInitializer getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ResourceInitializer) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Checked again inside the lock so that two threads that both saw null create only one
        // instance.
        if (instance == null) {
            synchronized (ResourceInitializer.class) {
                if (instance == null) {
                    instance = new ResourceInitializer();
                }
            }
        }

        return instance;
    }

    public final void download(String url, PreRenderResourceListener preRenderResourceListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, url, preRenderResourceListener});
            return;
        }
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "3")) {
            surgeon1.surgeon$dispatch("3", new Object[]{this, url, preRenderResourceListener, Boolean.TRUE});
        } else {
            // A new identity converter per call, so the listener also receives onResourceConverted
            // for the URL.
            FileIdentityConverter converter = new FileIdentityConverter();
            ISurgeon surgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon2, "4")) {
                surgeon2.surgeon$dispatch("4", new Object[]{this, url, preRenderResourceListener, converter, Boolean.TRUE});
            } else {
                // Wraps the URL in an immutable one-element list; ContainerDownloader only
                // iterates over it.
                List list = Collections.singletonList(url);
                ContainerDownloader.download(list, new ResourceDownloadAdapter(preRenderResourceListener, converter));
            }
        }
    }

    public final void downloadAll(List<String> resourceList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, resourceList, null});
            return;
        }
        ISurgeon surgeon1 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon1, "6")) {
            surgeon1.surgeon$dispatch("6", new Object[]{this, resourceList, null, Boolean.TRUE});
        } else {
            // No listener is passed, so the files are fetched and converted but the collected maps
            // are never reported to anyone.
            downloadAndConvert(resourceList, null, new FileIdentityConverter());
        }
    }

    public final void downloadAndConvert(List<String> resourceList, ResourceListListener resourceListListener, IConverter converter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, resourceList, resourceListListener, converter, Boolean.TRUE});
            return;
        }
        // When ListUtil reports the list empty, nothing is started and no listener callback ever
        // fires.
        if (ListUtil.isEmpty(resourceList)) {
            return;
        } else {
            // Both maps are sized to the list and created per call, so two batches never write
            // into the same maps. The adapter's callbacks fill them.
            HashMap downloadedPaths = new HashMap(resourceList.size());
            HashMap convertedResources = new HashMap(resourceList.size());
            ContainerDownloader.download(resourceList, new ResourceListDownloadAdapter(downloadedPaths, converter, convertedResources, resourceListListener));
        }
    }

    public final File getCacheFile(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (File) surgeon.surgeon$dispatch("8", new Object[]{this, url});
        }
        // Same file name scheme as the items built by ContainerDownloader
        String fileName = "resource_" + url.replaceAll("/", "");
        // Relies on DownloadEnv.fileCacheManager having been installed by the constructor. The
        // returned File may not exist yet if its download has not finished.
        return new File(DownloadEnv.fileCacheManager.getTmpCache(), fileName);
    }
}
