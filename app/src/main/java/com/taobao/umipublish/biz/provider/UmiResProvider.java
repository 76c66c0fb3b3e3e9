/*
 * Returns a local copy of a remote resource and reuses a cached copy while it still matches what
 * was recorded after its download. Each resource lives in <external
 * cache>/umi_res/<namespace>/<resDirName or md5 of url>. A .verify.json file there lists the path,
 * size and modification time of each stored file. get checks that the directory exists, then
 * VerifyTask compares the listed files against disk; on a mismatch the directory is deleted and
 * the resource is downloaded again through UmiResDownloader. After a download, WriteVerifyInfoTask
 * records the new files, and getCache runs the same check without ever downloading.
 */
package com.taobao.umipublish.biz.provider;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.umipublish.util.FileUtil;
import com.taobao.umipublish.util.StringUtil;

import java.io.File;

/**
 * Umi 资源Provider
 * <p>
 * 提供下载资源的文件夹路径
 */

public class UmiResProvider {
    /**
     * Written inside each resource directory; its presence and contents decide whether a cached
     * copy is reused.
     */
    private final static String VERIFY_FILE = ".verify.json";

    private final static String CACHE_FOLDER = "umi_res";

    private UmiResDownloader mResDownloader = new UmiResDownloader();

    /**
     * Copies its arguments into a ResOption. The shorter overloads below pass null for any unset
     * names, false for disableCache, and true for needUnzip unless they take it as an argument.
     */
    public void get(Context context, String namespace, String resDirName,
                    String downloadName, String url, boolean disableCache,
                    boolean needUnzip, final OnGetResultCallback<File> callback) {
        ResOption resOption = new ResOption();
        resOption.disableCache = disableCache;
        resOption.namespace = namespace;
        resOption.resDirName = resDirName;
        resOption.downloadName = downloadName;
        resOption.url = url;
        resOption.needUnzip = needUnzip;
        get(context, resOption, callback);
    }

    public void get(Context context, ResOption resOption, final OnGetResultCallback<File> callback) {
        // A null directory means there is no external cache directory, or no name could be derived
        // from resDirName or url; nothing is downloaded then.
        final File resDir = getResDir(context, resOption.namespace, resOption.resDirName, resOption.url);
        if (resDir == null) {
            callback.onFail("get res dir error.");
            return;
        }
        // The existence check only stats the directory, and VerifyTask decides validity
        // asynchronously. With disableCache set, an existing directory is neither checked nor
        // deleted before the download.
        if (!resOption.disableCache && fastCheckCacheExist(context, resOption.namespace,
                resOption.resDirName, resOption.url)) {
            checkExistAndValid(context, resOption.namespace, resOption.resDirName, resOption.url, new OnGetResultCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFail(String errorMsg) {
                    // The invalid cache is removed before re-downloading so stale files do not mix
                    // with the new ones.
                    FileUtil.deleteRecursive(resDir);
                    download(context, resOption.namespace, resOption.resDirName, resOption.downloadName,
                            resOption.url, resDir, resOption.needUnzip, callback);

                }
            });
            return;
        }

        download(context, resOption.namespace, resOption.resDirName, resOption.downloadName,
                resOption.url, resDir, resOption.needUnzip, callback);
    }

    public void get(Context context, String namespace, String resDirName,
                    String url, boolean needUnzip, OnGetResultCallback<File> callback) {
        get(context, namespace, resDirName, null, url, false, needUnzip, callback);
    }

    public void get(Context context, String namespace,
                    String url, boolean needUnzip, OnGetResultCallback<File> callback) {
        get(context, namespace, null, null, url, false, needUnzip, callback);
    }

    public void get(Context context, String namespace, String resDirName,
                    String url, OnGetResultCallback<File> callback) {
        get(context, namespace, resDirName, null, url, false, true, callback);
    }

    public void get(Context context, String namespace,
                    String url, OnGetResultCallback<File> callback) {
        get(context, namespace, null, null, url, false, true, callback);
    }

    /**
     * Cache-only lookup that never downloads. It reports "no cache." when the directory is absent.
     * On a failed check it deletes the directory and passes the "invalid cache" message on.
     */
    public void getCache(Context context, String namespace, String resDirName, String url, final OnGetResultCallback<File> callback) {
        final File resDir = getResDir(context, namespace, resDirName, url);
        if (resDir == null) {
            callback.onFail("get res dir error.");
            return;
        }

        if (fastCheckCacheExist(context, namespace, resDirName, url)) {
            checkExistAndValid(context, namespace, resDirName, url, new OnGetResultCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFail(String errorMsg) {
                    FileUtil.deleteRecursive(resDir);
                    callback.onFail(errorMsg);
                }
            });
        } else {
            callback.onFail("no cache.");
        }

    }

    /**
     * The plain and the unzip paths both lead into one callback, which starts the verify write
     * before reporting success.
     */
    private void download(final Context context, final String namespace, final String resDirName, String downloadName, final String url,
                          final File resDir, final boolean needUnzip, final OnGetResultCallback<File> callback) {

        OnGetResultCallback<File> onGetResultCallback = new OnGetResultCallback<File>() {
            @Override
            public void onSuccess(File resultFile) {
                File verifyFile = getVerifyFile(context, namespace, resDirName, url);
                // The verify write runs in its own task, so the caller's onSuccess fires without
                // waiting for .verify.json. For a plain download, resultFile is the downloader's
                // file path, and that path is recorded; for an unzip, it is the unzipped
                // directory.
                new WriteVerifyInfoTask().execute(resultFile, verifyFile);
                callback.onSuccess(resultFile);
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        };
        if (needUnzip) {
            mResDownloader.downloadAndUnzip(namespace, url, resDir, downloadName, onGetResultCallback);
        } else {
            mResDownloader.download(namespace, url, resDir, downloadName, onGetResultCallback);
        }
    }

    /**
     * True as soon as the directory exists, even if it is empty or partly written;
     * checkExistAndValid does the content check.
     */
    public boolean fastCheckCacheExist(Context context, String namespace, String resDirName, String url) {
        File resDir = getResDir(context, namespace, resDirName, url);
        return resDir != null && resDir.exists();
    }

    /**
     * The result arrives on the main thread through VerifyTask's onPostExecute.
     */
    public void checkExistAndValid(final Context context, final String namespace, final String resDirName, final String url, final OnGetResultCallback<File> callback) {
        File verifyFile = getVerifyFile(context, namespace, resDirName, url);
        new VerifyTask(callback).execute(verifyFile);
    }

    public void deleteCache(Context context, String namespace, String resDirName, String url) {
        File resDir = getResDir(context, namespace, resDirName, url);
        if (resDir != null) {
            FileUtil.deleteRecursive(resDir);
        }
    }

    /**
     * Example: resDirName null and namespace "ns" give <external cache>/umi_res/ns/<md5 of url>. A
     * non-empty resDirName is used as given, and url is then ignored.
     */
    private File getResDir(Context context, String namespace, String resDirName, String url) {
        if (TextUtils.isEmpty(resDirName)) {
            resDirName = StringUtil.getMd5(url);
        }

        if (TextUtils.isEmpty(resDirName)) {
            return null;
        }

        File cacheRoot = getCacheRoot(context);
        if (cacheRoot == null) {
            return null;
        }
        File namespaceDir = new File(cacheRoot, namespace);
        return new File(namespaceDir, resDirName);
    }

    private File getVerifyFile(Context context, String namespace, String resDirName, String url) {
        File resDir = getResDir(context, namespace, resDirName, url);
        if (resDir == null) {
            return null;
        }
        return new File(resDir, VERIFY_FILE);
    }

    private File getCacheRoot(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, and then each path
        // helper here returns null.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return null;
        }
        return new File(externalCacheDir, CACHE_FOLDER);
    }

    /**
     * Reads a verify file and yields the cached resource. It yields null when the file is
     * unreadable or unparsable, or when a recorded file has changed.
     */
    private static class VerifyTask extends AsyncTask<File, Void, File> {

        private OnGetResultCallback<File> mCallback;

        public VerifyTask(OnGetResultCallback<File> callback) {
            mCallback = callback;
        }

        @Override
        protected File doInBackground(File... params) {
            // Runs the check at foreground priority so the cache decision is not delayed behind
            // background work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            File out = null;
            // A null verify file, which comes from an unresolvable directory, yields null and so
            // "invalid cache".
            if (params != null && params[0] != null) {
                String verifyString = FileUtil.readStringFromFile(params[0]);
                if (verifyString == null) {
                    return null;
                }
                VerifyInfo verifyInfo;
                try {
                    verifyInfo = JSON.parseObject(verifyString, VerifyInfo.class);
                } catch (Exception e) {
                    //json解析失败表明数据不合法
                    return null;
                }
                if (verifyInfo == null || verifyInfo.files == null) {
                    return null;
                }
                for (VerifyInfo.FileInfo fileInfo : verifyInfo.files) {
                    File file = new File(fileInfo.path);
                    // A file counts as unchanged only if it exists with exactly the recorded size
                    // and lastModified value; any difference rejects the whole cache.
                    if (!file.exists() || file.length() != fileInfo.size || file.lastModified() != fileInfo.lastModified) {
                        return null;
                    }
                }
                // isOriginFile marks a single non-unzipped download, where the first recorded path
                // is the resource itself; otherwise the resource is the directory holding the
                // verify file.
                if (verifyInfo.isOriginFile) {
                    out = new File(verifyInfo.files.get(0).path);
                } else {
                    out = params[0].getParentFile();
                }
            }
            return out;
        }

        @Override
        protected void onPostExecute(File res) {
            if (res != null) {
                mCallback.onSuccess(res);
            } else {
                mCallback.onFail("invalid cache");
            }
        }
    }

    /**
     * Records each regular file of a download result into the verify file, off the main thread;
     * params[0] is the result and params[1] is the verify file.
     */
    private static class WriteVerifyInfoTask extends AsyncTask<File, Void, Void> {

        @Override
        protected Void doInBackground(File... params) {
            if (params != null && params.length >= 2 && params[0] != null && params[1] != null) {

                File verifyFile = params[1];
                // Creates the resource directory if it is absent so the write below has somewhere
                // to go.
                if (!verifyFile.getParentFile().exists()) {
                    verifyFile.getParentFile().mkdirs();
                }
                VerifyInfo verifyInfo = new VerifyInfo();
                // A plain-file result marks the cache as a single origin file; for a directory
                // result, a cache hit returns the directory holding the verify file.
                verifyInfo.isOriginFile = params[0].isFile();
                collectFileInfo(verifyInfo, params[0]);
                // Overwrites any previous verify file, since append is false.
                FileUtil.writeStringToFile(params[1], JSON.toJSONString(verifyInfo), false);
            }
            return null;
        }

        /**
         * Walks directories depth first and adds only regular files; a directory whose listFiles
         * returns null contributes nothing.
         */
        private void collectFileInfo(VerifyInfo verifyInfo, File file) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null) {
                    return;
                }
                for (File subFile : files) {
                    if (subFile.exists()) {
                        if (subFile.isDirectory()) {
                            collectFileInfo(verifyInfo, subFile);
                        } else {
                            verifyInfo.addFile(subFile);
                        }
                    }
                }
            } else {
                verifyInfo.addFile(file);
            }
        }
    }
}
