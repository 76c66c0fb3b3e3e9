/*
 * Fetches one remote resource through the shared Downloader and can unzip it into a target
 * directory. downloadAndUnzip wraps download in its own callback. A finished download is then
 * handed to a background UnZipTask, and the unzipped directory or an error reaches the caller's
 * callback. If the target directory cannot be created, the failure is reported before any request
 * is made.
 */
package com.taobao.umipublish.biz.provider;

import android.os.AsyncTask;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.umipublish.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class UmiResDownloader {

    /**
     * Ensures destDir exists first; if mkdirs fails, the callback gets "fail to create res dir"
     * and no request is sent. The request carries only url, name and namespace, so the result
     * location comes from the filePath given in onDownloadFinish.
     */
    public void download(String namespace, String url, final File destDir, String downloadName, final OnGetResultCallback<File> callback) {

        if (!destDir.exists()) {
            boolean result = destDir.mkdirs();
            if (!result) {
                callback.onFail("fail to create res dir");
                return;
            }
        }

        // Builds a single-item request: namespace becomes the business id, and downloadName
        // becomes the item name, which may be null.
        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = namespace;
        request.downloadParam.network = 7;
        request.downloadParam.useCache = true;
        Item item = new Item();
        item.url = url;
        item.name = downloadName;
        request.downloadList.add(item);

        // Only the error and per-item finish events reach the callback; state, progress, overall
        // finish and network-limit events are ignored.
        Downloader.getInstance().download(request, new DownloadListener() {

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }

            @Override
            public void onDownloadError(String downloadId, int errorCode, String errorMsg) {
                callback.onFail("download fail: " + downloadId + " errorCode: " + errorCode + " errorMsg: " + errorMsg);
            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onDownloadFinish(String downloadId, String filePath) {
                callback.onSuccess(new File(filePath));
            }

            @Override
            public void onFinish(boolean b) {

            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

            }
        });
    }

    public void downloadAndUnzip(String namespace, String url, final File destDir, String downloadName, final OnGetResultCallback<File> callback) {
        download(namespace, url, destDir, downloadName, new OnGetResultCallback<File>() {

            @Override
            public void onSuccess(File zipFile) {
                // Parameter order matters: UnZipTask reads params[0] as the target directory and
                // params[1] as the archive.
                new UnZipTask(callback).execute(destDir, zipFile);

            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });
    }

    /**
     * Unzips off the main thread; onPostExecute runs on the main thread and turns a null result
     * into "unzip error".
     */
    private static class UnZipTask extends AsyncTask<File, Void, File> {

        OnGetResultCallback<File> mOnGetResultCallback;

        public UnZipTask(OnGetResultCallback<File> mOnGetResultCallback) {
            this.mOnGetResultCallback = mOnGetResultCallback;
        }

        @Override
        protected File doInBackground(File... params) {
            try {
                File destDir = params[0];
                File zipFile = params[1];
                File dstDir = FileUtil.unzip(zipFile, destDir, true);
                // When unzip yields no directory, partial output in destDir is removed so an
                // existence check does not find a half-filled directory.
                if (dstDir == null && destDir.exists()) {
                    FileUtil.deleteRecursive(destDir);
                }
                // The archive is deleted whether or not unzipping produced a directory, but not
                // when an IOException is thrown.
                zipFile.delete();
                return dstDir;
            } catch (IOException e) {
                // On an IOException the whole target directory is removed, and null makes
                // onPostExecute report "unzip error".
                FileUtil.deleteRecursive(params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            // A cancelled task or a null callback reports nothing.
            if (mOnGetResultCallback != null && !isCancelled()) {
                if (file != null) {
                    mOnGetResultCallback.onSuccess(file);
                } else {
                    mOnGetResultCallback.onFail("unzip error");
                }
            }
        }
    }
}
