/*
 * Sets up the shared Downloader with custom task and file-cache managers once, in a lazily created
 * singleton. It then downloads CDN resources through ContainerDownloader and hands each listener
 * the file path and an object made by a converter. It also finds cached files by a name built from
 * the URL, either at once or on AliThreadPool with a callback. List variants gather per-URL
 * results into maps and call the listener once.
 */
package com.alibaba.wireless.container.res;

import android.text.TextUtils;

import app.convert.FileIdentityConverter;
import com.alibaba.wireless.container.res.converter.IConverter;
import com.alibaba.wireless.container.res.downloader.CustomFileCacheManager;
import com.alibaba.wireless.container.res.downloader.CustomTaskManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.adapter.ThreadImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainerResourceMgr {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ContainerResourceMgr mgr;

    public static ContainerResourceMgr getInstance() {
        if (mgr == null) {
            synchronized (ContainerResourceMgr.class) {
                if (mgr == null) {
                    mgr = new ContainerResourceMgr();
                }
            }
        }
        return mgr;
    }

    /**
     * The static Configuration fields are replaced once, on first getInstance, before any download
     * made through this class.
     */
    private ContainerResourceMgr() {
        Downloader.getInstance();
        Configuration.taskManager = new CustomTaskManager();
        Configuration.fileCacheManager = new CustomFileCacheManager();
        Configuration.threadExecutor = new ThreadImpl();
    }

    /**
     * 下载单个资源。
     */
    public <T> void downloadResource(String cdnUrl, final IResDownloadListener<T> listener) {
        // Defaults to high priority and to FileIdentityConverter.
        downloadResource(cdnUrl, listener, true);
    }

    public <T> void downloadResource(final String cdnUrl, final IResDownloadListener<T> listener, boolean highPriority) {
        downloadResource(cdnUrl, listener, new FileIdentityConverter(), highPriority);
    }

    /**
     * The URL is wrapped in a one-item list; each success calls onResourceDownload, then, when a
     * converter is given, onResourceConverted with its result.
     */
    public <T> void downloadResource(final String cdnUrl, final IResDownloadListener<T> listener, final IConverter<T> converter, boolean highPriority) {
        List<String> cdnUrlList = new ArrayList<>();
        cdnUrlList.add(cdnUrl);
        ContainerDownloader.download(cdnUrlList, new ContainerDownloader.DownloadListener() {
            @Override
            public void onDownloadComplete(String url, String path) {
                if (listener != null) {
                    listener.onResourceDownload(url, path);

                    if (converter != null) {
                        File file = new File(path);
                        listener.onResourceConverted(url, path, converter.convert(file));
                    }
                }
            }

            @Override
            public void onDownloadError(String url, String msg) {
                if (listener != null) {
                    listener.onResourceDownloadError(url, msg);
                }
            }

            @Override
            public void onDownloadFinish(boolean result) {

            }
        });
    }


    /**
     * 群组下载资源。
     */
    public <T> void downloadResourceList(List<String> cdnUrlList, final IResListDownloadListener<T> listener) {
        downloadResourceList(cdnUrlList, listener, true);
    }

    public <T> void downloadResourceList(final List<String> cdnUrlList, final IResListDownloadListener<T> listener, boolean highPriority) {
        downloadResourceList(cdnUrlList, listener, new FileIdentityConverter(), highPriority);
    }

    public <T> void downloadResourceList(final List<String> cdnUrlList, final IResListDownloadListener<T> listener, final IConverter<T> converter, boolean highPriority) {
        // A null or empty list returns at once and the listener is never called.
        if (CollectionUtil.isEmpty(cdnUrlList)) {
            return;
        }

        final Map<String, String> url2PathMap = new HashMap<>(cdnUrlList.size());
        final Map<String, T> url2ConvertObjMap = new HashMap<>(cdnUrlList.size());

        ContainerDownloader.download(cdnUrlList, new ContainerDownloader.DownloadListener() {
            @Override
            public void onDownloadComplete(String url, String path) {
                url2PathMap.put(url, path);

                if (converter != null) {
                    // Only URLs that downloaded successfully get an entry in the converted map.
                    url2ConvertObjMap.put(url, converter.convert(new File(path)));
                }
            }

            @Override
            public void onDownloadError(String url, String msg) {
                // A failed URL is kept as a key with a null path, so the listener can tell it
                // apart from a URL that succeeded.
                url2PathMap.put(url, null);
            }

            @Override
            public void onDownloadFinish(boolean result) {
                // Both maps are handed over once, at finish; the result flag is not used.
                if (listener != null) {
                    listener.onResourceListDownload(url2PathMap);
                    listener.onResourceListConverted(url2ConvertObjMap);
                }
            }
        });
    }

    /**
     * 同步读取文件
     * @param cdnUrl cdn地址
     * @return file 缓存目录下对应的文件，文件不一定存在。
     */
    public File syncReadResource(String cdnUrl) {
        String fileName = "resource_" + cdnUrl.replaceAll("/", "");
        return new File(Configuration.fileCacheManager.getTmpCache(), fileName);
    }

    /**
     * 同步读取文件列表
     * @param cdnUrlList cdn地址列表
     * @return map 文件列表 key=cdn;value=file。文件不一定存在。
     */
    public Map<String, File> syncReadResourceList(List<String> cdnUrlList) {
        // A null or empty list gives an empty map.
        if (CollectionUtil.isEmpty(cdnUrlList)) {
            return new HashMap<>(0);
        }

        Map<String, File> map = new HashMap<>(cdnUrlList.size());
        for (String cdnUrl : cdnUrlList) {
            // Duplicate URLs collapse into a single key.
            map.put(cdnUrl, syncReadResource(cdnUrl));
        }
        return map;
    }

    /**
     * 异步读取文件
     * @param cdnUrl cdn的地址
     * @param listener 读取文件的回调
     */
    public void readResource(final String cdnUrl, final IResReadListener listener) {
        // An empty URL returns without calling either listener method.
        if (TextUtils.isEmpty(cdnUrl)) {
            return;
        }

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                String fileName = "resource_" + cdnUrl.replaceAll("/", "");
                // This looks in the application cache directory, while syncReadResource looks in
                // the file cache manager's temporary cache.
                File file = new File(AppUtil.getApplication().getCacheDir(), fileName);

                if (file.exists()) {
                    if (listener != null) {
                        listener.onResourceRead(cdnUrl, file);
                    }
                } else {
                    if (listener != null) {
                        listener.onResourceNotFound(cdnUrl);
                    }
                }
            }
        });
    }

    /**
     * 异步读取列表文件
     * @param cdnUrls cdn地址的集合
     * @param listener 读取到文件的回调
     */
    public void readResourceList(final List<String> cdnUrls, final IResListReadListener listener) {
        if (CollectionUtil.isEmpty(cdnUrls)) {
            return;
        }

        // Filled from worker threads, so every write and the answer count are guarded by
        // synchronizing on this map.
        final Map<String, File> map = new HashMap<>();
        final int[] answered = {0};

        for (final String cdnUrl : cdnUrls) {
            readResource(cdnUrl, new IResReadListener() {
                @Override
                public void onResourceRead(String cdnUrl, File file) {
                    boolean done;
                    synchronized (map) {
                        map.put(cdnUrl, file);
                        // The one-element array gives the inner classes a counter they can change;
                        // only the answer that brings it to the list size sees done as true, so
                        // with 3 URLs the third answer calls the listener once.
                        done = ++answered[0] == cdnUrls.size();
                    }
                    // The listener is called outside the lock.
                    if (done) {
                        if (listener != null) {
                            listener.readResourceList(map);
                        }
                    }
                }

                @Override
                public void onResourceNotFound(String cdnUrl) {
                    boolean done;
                    synchronized (map) {
                        // A file that is not found is recorded as null, so every URL still appears
                        // as a key.
                        map.put(cdnUrl, null);
                        done = ++answered[0] == cdnUrls.size();
                    }
                    if (done) {
                        if (listener != null) {
                            listener.readResourceList(map);
                        }
                    }
                }
            });
        }
    }
}
