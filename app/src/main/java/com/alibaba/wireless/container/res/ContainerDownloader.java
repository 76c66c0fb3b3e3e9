/*
 * Turns a list of resource URLs into one request for the shared Downloader and relays the
 * library's callbacks to a small app-level listener. Every method first asks InstrumentAPI whether
 * the ISurgeon in its static slot supports a key. If it does, the call is dispatched there; for
 * download and the three forwarding callbacks, the body is then skipped. download makes sure
 * DownloadEnv has a thread executor, returns early on an empty list, then wraps the caller's
 * DownloadListener in an adapter of the library's listener type. Errors, per-file completions and
 * the overall finish are forwarded only when the caller's listener is non-null; progress, state
 * changes and network limits go only to the dispatch hook.
 */
package com.alibaba.wireless.container.res;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import app.util.DownloadEnv;
import com.alibaba.wireless.util.ListUtil;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.adapter.ThreadImpl;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.List;

public final class ContainerDownloader {
    private static transient ISurgeon $surgeonFlag;

    public static void download(List<String> urls, final DownloadListener downloadListener) {
        // Hot-patch hook: a patched implementation takes over when present
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{urls, downloadListener, Boolean.TRUE});
            return;
        }
        // The executor is set before the empty-list check, so even a call with no URLs leaves
        // DownloadEnv with one. ResourceInitializer's constructor also sets it.
        if (DownloadEnv.threadExecutor == null) {
            DownloadEnv.threadExecutor = new ThreadImpl();
        }
        if (ListUtil.isEmpty(urls)) {
            return;
        }

        // Adapter from the library's listener type to the caller's. It captures downloadListener,
        // which is why that parameter is final.
        com.taobao.downloader.request.DownloadListener downloadListener2 = new com.taobao.downloader.request.DownloadListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDownloadError(String url, int errorCode, String message) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, url, errorCode, message});
                    return;
                }
                // The library's int error code is dropped; the caller receives only the URL and
                // the message.
                if (downloadListener != null) {
                    downloadListener.onDownloadError(url, message);
                }
            }

            @Override
            public void onDownloadFinish(String resourceUrl, String path) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, resourceUrl, path});
                    return;
                }
                if (downloadListener != null) {
                    downloadListener.onDownloadComplete(resourceUrl, path);
                }
            }

            @Override
            public void onDownloadProgress(int progress) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, progress});
                }
            }

            @Override
            public void onDownloadStateChange(String url, boolean downloading) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, url, downloading});
                }
            }

            @Override
            public void onFinish(boolean success) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new Object[]{this, success});
                    return;
                }
                if (downloadListener != null) {
                    downloadListener.onDownloadFinish(success);
                }
            }

            @Override
            public void onNetworkLimit(int netType, Param param, com.taobao.downloader.request.DownloadListener.NetworkLimitCallback callback) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    surgeon.surgeon$dispatch("6", new Object[]{this, netType, param, callback});
                }
            }
        };
        // These request-wide settings apply to every item in the list. The numeric values are
        // passed to the library as they stand, and useCache is switched on for the whole request.
        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = "zenlarex";
        request.downloadParam.callbackCondition = 0;
        request.downloadParam.downloadStrategy = 100;
        request.downloadParam.priority = 20;
        request.downloadParam.useCache = true;
        for (String url : urls) {
            Item item = new Item();
            item.url = url;
            item.name = ("resource_" + url.replaceAll("/", ""));
            request.downloadList.add(item);
        }
        // All URLs go out in one request with one listener, so per-URL callbacks and the final
        // onFinish all arrive through downloadListener2.
        Downloader.getInstance().download(request, downloadListener2);
    }

    /**
     * App-level callbacks: per-URL completion with the local path, per-URL error with a message,
     * and one overall finish flag for the whole request.
     */
    public static abstract interface DownloadListener {
        public abstract void onDownloadComplete(String url, String path);

        public abstract void onDownloadError(String url, String message);

        public abstract void onDownloadFinish(boolean success);
    }
}
