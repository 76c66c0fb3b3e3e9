/*
 * Fetches the resources an editing page needs: template zip archives through the Downloader
 * singleton, then unpacked on an AsyncTask, and resource, audio and typeface files through
 * UmiResProvider. The zip path is a chain: downloadAndUnzip stores a task id, its listener's
 * onDownloadFinish calls unzipTemplate, and that starts an UnZipTask which unzips, locates
 * data.json and reports to the caller's callback. mDownloadTaskId and mUnZipTask are shared
 * between these steps so that a newer request or onStop can cancel the older work. Typefaces are
 * parsed from a JSON array and each is copied into a cache folder as name.ttf, skipped when the
 * file already exists or the name resolves outside that folder.
 */
package com.taobao.android.ugcvision.template.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ugcvision.template.modules.templateeditor.template.TextLoader;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.umipublish.biz.provider.UmiResProvider;

import java.io.File;
import java.io.IOException;

/**
 * 1. 负责下载编辑页所需资源
 * 2. 使用Downloader作为下载器，自带cache属性
 */
public class LiteEffectDownloader {

    /**
     * 背景音乐文件
     */
    public static final String MUSIC_FILE = "bgMusic";

    /**
     * 下载模板的Biz
     */
    private static final String DOWNLOAD_ZIP_BIZ = "onion_le";
    /**
     * 模板压缩包解压位置
     */
    private static final String UGC_TEMPLATE_UNZIP_DIR = "le_template_unzip";

    /**
     * 模板json文件
     */
    private static final String TEMPLATE_FILE = "data.json";
    private static final String TAG = "TemplateDownloader";

    /**
     * Integer.MAX_VALUE means no download has been started; any other value is the id returned by
     * Downloader.download, written by both download methods and cancelled by the next
     * downloadAndUnzip or by onStop.
     */
    private int mDownloadTaskId = Integer.MAX_VALUE;

    /**
     * Only the latest unzip task is kept; unzipTemplate cancels it before starting a new one, so
     * only the newest task reports to its callback.
     */
    private UnZipTask mUnZipTask;

    /**
     * 下载zip包并解压
     */
    @Deprecated
    public void downloadAndUnzip(String url, final OnGetResultCallback<File> callback) {
        // A download started earlier from this instance is cancelled before the new request, so an
        // older template cannot finish and unzip after a newer one was asked for.
        if (mDownloadTaskId != Integer.MAX_VALUE) {
            Downloader.getInstance().cancel(mDownloadTaskId);
        }

        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = DOWNLOAD_ZIP_BIZ;
        request.downloadParam.network = 7;
        request.downloadParam.useCache = true;
        Item it = new Item();
        it.url = url;
        request.downloadList.add(it);
        // The id is kept so that a later call or onStop can cancel this request.
        mDownloadTaskId = Downloader.getInstance().download(request, new DownloadListener() {
            @Override
            public void onDownloadProgress(int i) {
            }

            @Override
            public void onDownloadError(String s, int i, String s1) {
                if (null != callback) {
                    // The url, error code and message are joined into one string; no unzip step
                    // runs after an error.
                    callback.onFail("download fail: " + s + " errorCode: " + i + " errorMsg: " + s1);
                }
            }

            @Override
            public void onDownloadFinish(String s, String s1) {
                Log.d(TAG, "download success: url = " + s + ", filePath = " + s1);
                // s1 is the local path of the downloaded zip; the same callback is handed on, so
                // the caller's onSuccess receives the located template rather than the zip.
                unzipTemplate(s1, callback);
            }

            @Override
            public void onFinish(boolean b) {
            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {
            }
        });
    }

    /**
     * 直接下载文件
     */
    @Deprecated
    public void downloadFile(String url, String fileStorePath, String fileName, final OnGetResultCallback<String> callback) {
        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = DOWNLOAD_ZIP_BIZ;
        request.downloadParam.network = 7;
        request.downloadParam.useCache = true;
        // fileStorePath and name set where the file is written, and on success that path string s1
        // is passed to the callback unchanged.
        request.downloadParam.fileStorePath = fileStorePath;
        Item it = new Item();
        it.url = url;
        it.name = fileName;
        request.downloadList.add(it);
        mDownloadTaskId = Downloader.getInstance().download(request, new DownloadListener() {
            @Override
            public void onDownloadProgress(int i) {
            }

            @Override
            public void onDownloadError(String s, int i, String s1) {
                if (null != callback) {
                    callback.onFail("download fail: " + s + " errorCode: " + i + " errorMsg: " + s1);
                }
            }

            @Override
            public void onDownloadFinish(String s, String s1) {
                if (null != callback) {
                    callback.onSuccess(s1);
                }
            }

            @Override
            public void onFinish(boolean b) {
            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {
            }
        });
    }

    /**
     * Extracts into a folder named le_template_unzip beside the zip; an empty path fails right
     * away without starting a task.
     */
    private void unzipTemplate(String zipFilePath, OnGetResultCallback<File> callback) {
        if (mUnZipTask != null) {
            // cancel(true) makes the old task's onPostExecute skip its callback, because it checks
            // isCancelled.
            mUnZipTask.cancel(true);
        }

        if (TextUtils.isEmpty(zipFilePath)) {
            callback.onFail("unzip fail: zipFilePath empty");
            return;
        }

        File file = new File(zipFilePath);
        // For example, /data/x/t.zip extracts into /data/x/le_template_unzip.
        File unzipFile = new File(file.getParentFile(), UGC_TEMPLATE_UNZIP_DIR);
        if (!unzipFile.exists()) {
            unzipFile.mkdirs();
        }
        mUnZipTask = new UnZipTask(callback);
        // The order matters: doInBackground reads files[0] as the archive and files[1] as the
        // target folder.
        mUnZipTask.execute(file, unzipFile);
    }

    /**
     * Returns the data.json file itself when it sits directly in sourceFile, otherwise the first
     * child directory holding a readable data.json, and null if neither is found; only one level
     * of subfolders is searched.
     */
    private File findTemplateDir(File sourceFile) {
        File templateFile = new File(sourceFile, TEMPLATE_FILE);
        if (templateFile.exists() && templateFile.canRead()) {
            return templateFile;
        }

        // listFiles returns null when sourceFile is not a directory or cannot be read, which is
        // why null is checked before the loop.
        File[] childFiles = sourceFile.listFiles();
        // Every subfolder is scanned, whatever order listFiles returns the entries in.
        if (childFiles != null && childFiles.length > 0) {
            for (File child : childFiles) {
                if (child.isDirectory()) {
                    File childFile = new File(child, TEMPLATE_FILE);
                    if (childFile.exists() && childFile.canRead()) {
                        return child;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Cancels the stored download and the unzip task; the fields are not reset afterwards.
     */
    public void onStop() {
        if (mDownloadTaskId != Integer.MAX_VALUE) {
            Downloader.getInstance().cancel(mDownloadTaskId);
        }

        if (mUnZipTask != null) {
            mUnZipTask.cancel(true);
        }
    }

    /**
     * Delegates to UmiResProvider under the "liteeffect_resource" key; its callback type is the
     * provider's own interface, not the nested one below.
     */
    public void downloadResource(Context applicationContext, String url, final com.taobao.umipublish.biz.provider.OnGetResultCallback<File> callback) {
        UmiResProvider umiResProvider = new UmiResProvider();
        umiResProvider.get(applicationContext.getApplicationContext(), "liteeffect_resource", url, true, callback);
    }

    public void downloadAudio(Context applicationContext, String url, final com.taobao.umipublish.biz.provider.OnGetResultCallback<File> callback) {
        String name = null;
        try {
            // The file name is the URL's last path segment, e.g. ".../a/song.mp3" gives
            // "song.mp3"; if parsing throws, name stays null and the request is still made.
            name = Uri.parse(url).getLastPathSegment();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        UmiResProvider umiResProvider = new UmiResProvider();
        umiResProvider.get(applicationContext.getApplicationContext(), "liteeffect_audio", null, name, url, false, false, callback);
    }

    /**
     * Each array element must carry typefaceName and typefaceUrl; hyphens are removed from the
     * name, so "Foo-Bold" is stored as FooBold.ttf. Each download runs on its own and reports to
     * no caller.
     */
    public void downloadTypefaces(Context context, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = JSONArray.parseArray(jsonString);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("typefaceName");
                name = name.replace("-", "");
                String url = jsonObject.getString("typefaceUrl");
                downloadTypeface(context, name, url);
            }
        }
    }

    private void downloadTypeface(Context context, String name, String url) {
        // The target is <cacheDir>/<TextLoader.TYPEFACE>/<name>.ttf.
        File dir = new File(context.getCacheDir(), TextLoader.TYPEFACE);
        dir.mkdirs();
        File target = new File(dir, name + ".ttf");
        // A name such as "../x" resolves outside the typeface folder and is rejected before
        // anything is downloaded.
        if (!isInsideDir(dir, target)) {
            Log.d("typefaces", "downloadTypeface invalid name:" + name);
            return;
        }
        // An existing file counts as already downloaded, so the request is skipped.
        if (target.exists()) {
            Log.d("typefaces", "downloadTypeface exists return:" + target);
            return;
        }
        UmiResProvider umiResProvider = new UmiResProvider();
        umiResProvider.get(context.getApplicationContext(), "liteeffect_typeface", url, true, new com.taobao.umipublish.biz.provider.OnGetResultCallback<File>() {
            @Override
            public void onSuccess(File file) {
                if (file == null || !file.exists()) {
                    return;
                }
                // The provider hands back a directory; the first plain file ending in .ttf is
                // copied into the target and the loop stops there.
                File[] files = file.listFiles();
                if (files == null) {
                    return;
                }

                for (File child : files) {
                    if (child.isDirectory()) {
                        continue;
                    }

                    if (child.getName().endsWith(".ttf")) {
                        Log.d("typefaces", "UmiResProvider downloadTypeface onSuccess:" + child);
                        try {
                            target.createNewFile();
                            FileUtil.copyFile(child.getAbsolutePath(), target.getAbsolutePath());
                        } catch (Throwable e) {
                            Log.d("typefaces", "UmiResProvider downloadTypeface onFail:" + e.getMessage());
                            // The partly written target is deleted so that the exists check does
                            // not later take it for a finished download.
                            FileUtil.deleteFile(target);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onFail(String error) {
                Log.d("typefaces", "UmiResProvider downloadTypeface onFail:" + error);
            }

        });
    }

    /**
     * A separator is appended so that a sibling with a longer name does not match: for dir
     * /c/typeface, the file /c/typeface2/a.ttf does not start with "/c/typeface/". An IOException
     * counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Used by the deprecated download methods; a cancelled unzip task calls neither method.
     */
    public interface OnGetResultCallback<T> {

        void onSuccess(T value);

        void onFail(String error);
    }

    /**
     * An inner, non-static class so that doInBackground can call the outer findTemplateDir.
     */
    public class UnZipTask extends AsyncTask<File, Void, File> {
        OnGetResultCallback<File> mOnGetResultCallback;
        /**
         * Kept so that onPostExecute can delete the zip when no template was found.
         */
        private String mZIPPath;

        public UnZipTask(OnGetResultCallback<File> onGetResultCallback) {
            mOnGetResultCallback = onGetResultCallback;
        }

        @Override
        protected File doInBackground(File... files) {
            try {
                mZIPPath = files[0].getAbsolutePath();
                File templateDir = FileUtil.unzip(files[0], files[1], true);
                // A null result from unzip becomes a failure in onPostExecute.
                if (templateDir == null) {
                    return null;
                }

                return findTemplateDir(templateDir);
            } catch (IOException e) {
                try {
                    // On an IOException the archive is deleted, and errors from that deletion are
                    // ignored.
                    FileUtil.deleteFile(files[0]);
                } catch (Exception e1) {
                }
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Nothing is reported once the task is cancelled; a null result reports "unzip error"
            // and deletes the zip.
            if (mOnGetResultCallback != null && !isCancelled()) {
                if (file != null) {
                    mOnGetResultCallback.onSuccess(file);
                } else {
                    mOnGetResultCallback.onFail("unzip error");
                    FileUtil.deleteFile(mZIPPath);
                }
            }
        }
    }
}
