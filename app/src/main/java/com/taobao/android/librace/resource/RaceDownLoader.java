/*
 * Starts a single-file download for native code and reports the outcome back through a native
 * callback pointer. downloadJni stores the pointer in a NativeWrapper and passes an anonymous
 * listener to download. On finish or error, the listener hands the pointer and a result string to
 * RaceResourceManager.runCallBackFunc: an empty string means success and the library's error
 * message means failure. download maps the requested full path onto the downloader's request
 * fields.
 */
package com.taobao.android.librace.resource;

import android.util.Log;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;

public class RaceDownLoader {

    private static final String TAG = "RaceDownLoader";

    /**
     * A mutable holder lets the anonymous listener, which can only capture final locals, read and
     * clear the pointer.
     */
    static class NativeWrapper {
        public long nativeValue = 0;
    }

    public static void downloadJni(String netResUrl, String fullPath, long callBackFuncPtr) {
        final NativeWrapper callWrapper = new NativeWrapper();
        callWrapper.nativeValue = callBackFuncPtr;

        download(netResUrl, fullPath, new DownloadListener() {

            @Override
            public void onDownloadStateChange(String url, boolean success) {
            }

            @Override
            public void onDownloadError(String url, final int errorCode, final String errorMsg) {
                doCallBackFunc(callWrapper, errorMsg);
                Log.e(TAG, "onDownloadFinish :" + url + " errorcode" + errorCode + " errinfo:"
                    + errorMsg);
            }

            @Override
            public void onDownloadFinish(String url, final String localPath) {
                doCallBackFunc(callWrapper, "");
                Log.v(TAG, "onDownloadError :" + url + " " + localPath);
            }

            @Override
            public void onDownloadProgress(int i) {
            }

            @Override
            public void onFinish(boolean b) {

            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback
                networkLimitCallback) {

            }
        });
    }

    /**
     * Reads the pointer, resets the holder to 0, then runs the callback, so any later call on the
     * same wrapper passes 0 rather than the original pointer.
     */
    private static void doCallBackFunc(NativeWrapper NativeWrapper, String value) {
        long nativeValue = NativeWrapper.nativeValue;
        NativeWrapper.nativeValue = 0;
        RaceResourceManager.runCallBackFunc(nativeValue, value);
    }

    public static void download(String url, String fileFullPath, final DownloadListener
        downloadListener) {
        DownloadRequest request = new DownloadRequest();
        File fullFile = new File(fileFullPath);
        // The full path is split: its parent directory becomes the store path and its last segment
        // becomes the item name, e.g. "/cache/race/a.zip" gives store path "/cache/race" and name
        // "a.zip".
        request.downloadParam.fileStorePath = fullFile.getParent();
        request.downloadParam.bizId = "race";

        Item itemImg = new Item();
        itemImg.url = url;
        itemImg.name = fullFile.getName();

        request.downloadList.add(itemImg);
        Downloader.getInstance().download(request, downloadListener);
    }
}
