/*
 * Loads one beauty texture bitmap, using the cached file when it is present and otherwise
 * downloading it into the cache directory first, then decoding it on a pool thread. Results reach
 * the caller through ILoadCallback and are posted to the main thread. The callback is kept in a
 * single field, so calling load again before an earlier load finishes sends the earlier load's
 * results to the newer callback.
 */
package com.taobao.android.alimedia.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.android.alimedia.util.DirectorySupport;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.taopai.orange.TpSdkOrangeHelper;

import java.io.File;

public class BeautyResLoader extends DefaultDownloadListener {
    /**
     * This is the argument given to TpSdkOrangeHelper.getOldRenderBeautyResource, and the URL that
     * call returns is the one actually requested.
     */
    private static final String DOWNLOAD_URL = "https://ossgw.alicdn.com/videotool/material/onion/ali_white.png";
    private static final String FILE_NAME = "ali_white.png";
    private static final String TARGET_PATH = "taopai/texture";

    private ILoadCallback mCallback;
    /**
     * Bound to the main looper, so success and failure callbacks run on the UI thread whichever
     * thread the downloader or the decoder reports from.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    public BeautyResLoader() {
        super();
    }

    /**
     * Sets mCallback, which the download and decode callbacks use; it must therefore be assigned
     * before any download event can arrive.
     */
    public void load(Context context, ILoadCallback callback) {
        mCallback = callback;
        // The directory comes from DirectorySupport, for example an existing taopai/texture folder
        // under the external cache.
        File defaultFileDir = DirectorySupport.findCachePath(context, TARGET_PATH);
        File resFile = new File(defaultFileDir, FILE_NAME);
        // Only the file's existence is checked, so a partial or corrupt file is decoded as is;
        // if decoding fails it is removed so a later load downloads it again.
        if (resFile.exists()) {
            loadResFile(resFile.getAbsolutePath());
        } else {
            download(defaultFileDir.getAbsolutePath());
        }
    }

    /**
     * Sends a single-item request whose file goes into fileStorePath; this object is the listener,
     * so the outcome arrives at onDownloadError or onDownloadFinish.
     */
    private void download(String fileStorePath){
        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = "taopai";
        Item item = new Item();
        item.url = TpSdkOrangeHelper.getOldRenderBeautyResource(DOWNLOAD_URL);
        request.downloadParam.fileStorePath = fileStorePath;
        request.downloadList.add(item);
        Downloader.getInstance().download(request, this);
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        // The failure message joins the code and the text with a pipe, so code 404 with "not
        // found" becomes "404|not found".
        mUIHandler.post(() -> mCallback.onLoadFail(errorCode + "|" + msg));
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
        // A downloaded file goes through the same decode path as a cached one, so a download that
        // fails to decode is deleted as well.
        loadResFile(filePath);
    }

    /**
     * An empty path yields no callback at all. Decoding runs off the main thread; a null bitmap or
     * an exception during decode deletes the file and reports a failure.
     */
    private void loadResFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap != null) {
                            mUIHandler.post(() -> mCallback.onLoadSuccess(bitmap));
                        } else {
                            onDecodeFail(filePath, "decode failed");
                        }
                    } catch (Exception e) {
                        onDecodeFail(filePath, "decode failed|" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Runs on the pool thread, and only the callback is posted to the main thread; the result of
     * the delete is not checked.
     */
    private void onDecodeFail(String filePath, String msg) {
        new File(filePath).delete();
        mUIHandler.post(() -> mCallback.onLoadFail(msg));
    }

    /**
     * Implemented by the caller; both methods are invoked on the main thread.
     */
    public interface ILoadCallback {
        void onLoadSuccess(Bitmap bitmap);
        void onLoadFail(String msg);
    }

}
