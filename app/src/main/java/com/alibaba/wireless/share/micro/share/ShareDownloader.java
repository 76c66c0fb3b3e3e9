package com.alibaba.wireless.share.micro.share;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;

import java.io.File;

/**
 * desc   : 下载sdk封装类
 */
public class ShareDownloader extends Downloader {

    @Override
    public int download(DownloadRequest downloadRequest, DownloadListener listener) {

        // Fills in the storage path only when the caller left it empty. A null downloadRequest is
        // passed to super unchanged.
        if (downloadRequest != null && TextUtils.isEmpty(downloadRequest.downloadParam.fileStorePath)) {
            downloadRequest.downloadParam.fileStorePath = getStorePath(Configuration.sContext, "tmp");
        }

        return super.download(downloadRequest, listener);
    }

    /**
     * 获取sd卡缓存路径
     *
     * @param ctx  context instance
     * @param path specify sub-path such as "cache","image_cache",etc.
     * @return store path
     */
    public static String getStorePath(Context ctx, String path) {
        return getStorePath(ctx, path, true);
    }

    /**
     * 获取sd卡缓存路径，不可用时使用内部缓存目录
     *
     * @param ctx  context instance
     * @param path specify sub-path such as "cache","image_cache",etc.
     * @return store path
     */
    public static String getStorePath(Context ctx, String path, boolean userSdcard) {
        // External cache is preferred and internal cache is used when it is unavailable. For
        // example, path "tmp" gives <cache>/downloadsdk/tmp.
        File cache = null;
        if (userSdcard) {
            cache = ctx.getExternalCacheDir();
        }
        if (cache == null) {
            cache = ctx.getCacheDir();
        }
        File cacheDir = new File(cache, File.separator + "downloadsdk" + File.separator + path);
        if (!cacheDir.exists()) {
            // The mkdirs result is ignored, so the returned path may not exist.
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

}
