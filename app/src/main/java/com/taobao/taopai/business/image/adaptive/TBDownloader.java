/*
 * Adapts the Downloader interface to the com.taobao.downloader service. Each call builds a
 * one-item request that saves the file into a sticker cache directory, named from MD5Utils.encrypt
 * of the URL. Only the finish and error callbacks are relayed to the caller's listener.
 * getCacheDirectory creates that directory when it is absent, and getCacheFile builds the same
 * path the download writes to.
 */
package com.taobao.taopai.business.image.adaptive;

import android.content.Context;

import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taopai.business.image.adaptive.download.DownloadListener;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.download.Options;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.image.util.StorageUtils;

import java.io.File;

/**
 * Function：使用下载服务进行下载
 */
public class TBDownloader implements Downloader {
    public static final String CACHE_DIRECTORY = "PISSARRO_STICKER";

    @Override
    public void download(Options options, final DownloadListener listener) {
        DownloadRequest downloadRequest=new DownloadRequest();
        File driectory = getCacheDirectory(options.getContext());
        // fileStorePath and item.name together put the file at the path getCacheFile returns, so a
        // caller can later find it from the URL alone.
        downloadRequest.downloadParam.fileStorePath=driectory.getAbsolutePath();
        downloadRequest.downloadParam.bizId="pissarro";
        Item item=new Item();
        item.url=options.getUrl();
        item.name=getCacheFile(options).getName();
        downloadRequest.downloadList.add(item);
        // Only per-file finish and error reach the caller's listener, and the error code is
        // dropped. Progress, overall finish, state changes and network-limit callbacks are
        // ignored.
        com.taobao.downloader.Downloader.getInstance().download(downloadRequest, new com.taobao.downloader.request.DownloadListener() {
            @Override
            public void onFinish(boolean isSuccessed) {

            }

            @Override
            public void onDownloadStateChange(String iq, boolean finished) {

            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                listener.onDownloadFinish(url,filePath);
            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onDownloadError(String url, int code, String msg) {
                listener.onDownloadError(url,msg);
            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

            }
        });
    }

    public static File getCacheDirectory(Context context){
        File mCacheDir = new File(StorageUtils.getCacheDirectory(context), CACHE_DIRECTORY);
        // The directory is created on first use, along with any missing parents. The File is
        // returned whether or not creation succeeded.
        if(!mCacheDir.exists())mCacheDir.mkdirs();
        return mCacheDir;
    }

    public File getCacheFile(Options options){
        File dir = getCacheDirectory(options.getContext());
        return new File(dir, MD5Utils.encrypt(options.getUrl()));
    }
}
