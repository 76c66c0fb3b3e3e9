/*
 * Maps remote URLs to local file paths held as FilePathCacheObject entries in caches that
 * CacheManager keys by key and group, and fetches files not yet present. asyncGetRemotePath
 * returns a cached path when its file exists with nonzero length. Otherwise it hands the URL to
 * DownloadManager, falls back to the Downloader SDK when that listener reports failure, renames
 * the result to the MD5-based file name and records the path through asyncSaveLocalPath.
 * loadFileObjectCache resolves the cache for every read and write. Results reach a CacheListener
 * through UIHandler.post or AsyncTask.onPostExecute.
 */
package com.taobao.message.kit.cache;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.download.DownloadManager;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description : Cache helper for downloading and saving file
 */
public class ResourceCacheHelper {

    private static final String TAG = "Cachehelper";

    /**
     * The async methods below deliver this callback either via UIHandler.post or from
     * AsyncTask.onPostExecute.
     */
    public interface CacheListener {
        /**
         * @param url
         * @param filePathInLocal
         * filePathInLocal == null, 下载失败
         * filePathInLocal != null, 下载成功
         */
        void onGetFinished(@NonNull String url, @Nullable String filePathInLocal);
    }

    /**
     * Holder idiom: getInstance triggers initialization of SingletonHolder, and JVM class
     * initialization makes the instance get created once.
     */
    public static class SingletonHolder {
        private static ResourceCacheHelper instance = new ResourceCacheHelper();

        private SingletonHolder() {
        }
    }

    /**
     * Concatenates each argument's string form. A null array gives an empty string, and null
     * elements appear as "null".
     */
    private static String buildString(Object... objs) {
        StringBuilder errorMsg = new StringBuilder();
        if(objs != null) {
            for (Object o : objs) {
                errorMsg.append(o);
            }
        }
        return errorMsg.toString();
    }

    public static ResourceCacheHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Start times of the first download attempt and of the fallback attempt, keyed by remote URL.
     * They are read back only to log elapsed time, and a second download of the same URL
     * overwrites its entry.
     */
    Map<String,Long> timeStartMap = new ConcurrentHashMap<>();
    Map<String,Long> timeRetryMap = new ConcurrentHashMap<>();


    private ResourceCacheHelper() {
    }
    /**
     * While true, caches found in CacheManager or created from CacheConfig defaults are memoized
     * in mConfigCacheMap.
     */
    private boolean mConfigCacheFlag = false;

    /**
     * Caches registered by openCache under CacheManager.calcUniqueKey(key, group).
     * loadFileObjectCache checks this map first, and closeCache removes from it.
     */
    @NonNull
    private Map<String, Cache<String, FilePathCacheObject>> mCacheMap = new ConcurrentHashMap<>();
    /**
     * Memo of caches resolved while mConfigCacheFlag is set, stored under the same unique keys as
     * mCacheMap.
     */
    @Nullable
    Map<String, Cache<String, FilePathCacheObject>> mConfigCacheMap = new ConcurrentHashMap<>();


    /**
     * 默认长期缓存，提供key-initGroup接口初始化
     */
    private synchronized Cache configFileObjectCache(@NonNull String key,
                                                                  @Nullable String group) {
        // If CacheConfig has both a type and a max size for the group, the group is re-initialized
        // in CacheManager before the cache is opened.
        Integer pairType = CacheConfig.mGroupTypeMap.get(group);
        Integer size = CacheConfig.mGroupMaxSize.get(group);
        // 通用的恢复cacheManager里面的group信息逻辑，不设置过期时间
        if (pairType != null && size != null) {
            initGroup(group, pairType, size);
        }

        // 提供默认缓存
        pairType = CacheConfig.mGroupContentDefaultTypeMap.get(group);
        // A second pair of maps supplies the type and size used to create the cache itself. When
        // either is missing, the method returns null and loadFileObjectCache reports the cache as
        // absent.
        size = CacheConfig.mGroupContentDefaultMaxSizeMap.get(group);
        if (pairType != null && size != null) {
            // The target map is mConfigCacheMap only while the flag is set. With null,
            // openCacheImpl still creates and loads the cache but registers it nowhere, so later
            // lookups must go back to CacheManager.
            return mConfigCacheFlag? openCacheImpl(key, group, pairType, size, mConfigCacheMap) : openCacheImpl(key, group, pairType, size, null);
        }
        return null;
    }

    private synchronized Cache<String, FilePathCacheObject> loadFileObjectCache(@NonNull String key,
                                                                                @Nullable String group) {
        //先从本地cache找
        CacheManager cacheManager = CacheManager.getInstance();
        // Lookup order is mCacheMap, then mConfigCacheMap, then CacheManager.loadCache, then
        // creation from CacheConfig defaults; the first non-null result wins.
        Cache<String, FilePathCacheObject> cache = mCacheMap.get(cacheManager.calcUniqueKey(key, group));
        //本地cache没有，从配置cache中找
        if (cache == null  && mConfigCacheMap != null) {
            cache = mConfigCacheMap.get(cacheManager.calcUniqueKey(key, group));
        }

        // The assignment inside the condition keeps CacheManager's result even when the flag is
        // off. It is memoized only while mConfigCacheFlag is true.
        if (cache == null && ((cache= cacheManager.loadCache(key, group)) != null)) {
            //如果打开了路径缓存开关并且本地缓存为空，那么更新cacheManager中缓存到内存
            if (mConfigCacheFlag && mConfigCacheMap != null) {
                // 如果当前缓存不在配置的缓存中，那么保存一份
                mConfigCacheMap.put(cacheManager.calcUniqueKey(key, group), cache);
            }
        }

        //本地cache没有，按group配置创建
        if(cache == null && mConfigCacheMap != null) {
            cache = configFileObjectCache(key, group);
        }

        // Once every source is exhausted, the method logs through errorPoint. It throws
        // RuntimeException when Env.isDebug() is true and otherwise returns null, which callers
        // treat as a miss.
        if (cache == null) {
            errorPoint("cache is not existed, please create cache. will use temp cache.", "key: ", key, " group: ", group);
            if(Env.isDebug()) {
                throw new RuntimeException("cache is not existed, please create cache."
                        + "key: " + key + " group: " + group);
            }else {
                MessageLog.e(TAG,"cache is not existed, please create cache. will use temp cache.");
            }
        }

        return cache;
    }

    public String URLtoFileName(@NonNull String url) {
        // Uses the MD5 of the URL's bytes in the platform default charset, adding .ogg only when
        // the extension is exactly ogg. So voice.ogg gets the suffix, while voice.ogg?x=1 has
        // extension ogg?x=1 and gets none.
        String local = MD5Util.getInstance().getMD5String(url.getBytes());

       if("ogg".equals(getUrlExtension(url))){
           local += ".ogg";
       }
        return local;
    }

    public String getUrlExtension(String url) {
        if (url == null) return "";
        int i = url.lastIndexOf('.');
        if (i > 0 && i < url.length() - 1) {
            return url.substring(i+1);
        } else {
            return "";
        }
    }

    final void errorPoint(String msg, Object... objs) {
        String objStr = "";
        try{
            // Exceptions while stringifying the arguments are swallowed, so the error is still
            // logged with an empty detail string.
            objStr = buildString(objs);
        }catch (Exception ex) {
        }

        MessageLog.e(TAG, "errorPoint:", msg, ", ", objStr);
    }

    private synchronized Cache openCacheImpl(@NonNull String key, @Nullable String group,
                                                          int pairType,
                                                          int size, @Nullable Map map) {
        Cache<String, FilePathCacheObject> cache = null;
        CacheManager cacheManager = CacheManager.getInstance();
        // Creation comes first, so loadCache can succeed for a key and group never set up before.
        // The result goes into map under the unique key only when both it and map are non-null.
        cacheManager.createIfNotExist(key, group, pairType, size);
        cache = cacheManager.loadCache(key, group);
        if (cache != null && map != null) {
            map.put(cacheManager.calcUniqueKey(key, group), cacheManager.loadCache(key, group));
        }else {
            // Reached when loading failed or no map was given. The debug message is logged only if
            // CacheManager reports the cache as existing.
            if (cacheManager.isExisted(key, group)) {
                if(Env.isDebug()) {
                    MessageLog.e(TAG, "open cache failed." + "key: " + key + " group: " + group);
                }
            }
        }
        return cache;
    }



    public synchronized void config(boolean flag) {
        // Disabling drops every memoized cache. Enabling affects only caches resolved afterwards.
        mConfigCacheFlag = flag;
        if (!mConfigCacheFlag && mConfigCacheMap != null) {
            mConfigCacheMap.clear();
        }
    }

    public synchronized void initGroup(@NonNull String group, int pairType, int size) {
        CacheManager.getInstance().initGroup(group, pairType, size);
    }

    public void closeCache(@NonNull String key) {
        closeCache(key, null);
    }

    public synchronized void closeCache(@NonNull String key, @Nullable String group) {
        // Commits the cache before dropping it from mCacheMap. Entries in mConfigCacheMap for the
        // same key are left untouched.
        String uniqueKey = CacheManager.getInstance().calcUniqueKey(key, group);
        if (mCacheMap.containsKey(uniqueKey)) {
            Cache cache = mCacheMap.get(uniqueKey);
            if (cache != null) {
                cache.commit();
            }
            mCacheMap.remove(uniqueKey);
        }
    }

    public void openCache(@NonNull String key, int pairType, int size) {
        openCache(key, null, pairType, size);
    }

    public synchronized void openCache(@NonNull String key, @Nullable String group, int pairType,
                                                    int size) {
        // Registers the opened cache in mCacheMap, which loadFileObjectCache consults before any
        // other source.
        openCacheImpl(key, group,pairType, size, mCacheMap);
    }

    public String get(@NonNull String key, @NonNull String remoteUrl) {
        return get(key, null, remoteUrl);
    }

    public String get(@NonNull String key, @Nullable String group,
                                   @NonNull String pathKey) {
        CacheManager manager = CacheManager.getInstance();
        // Runs on the caller's thread and can throw through loadFileObjectCache when Env.isDebug()
        // is true and no cache is found.
        Cache<String, FilePathCacheObject> cache = loadFileObjectCache(key, group);
        if (cache == null) {
            return null;
        }
        // pathKey is the remote URL under which asyncSaveLocalPath stores entries.
        FilePathCacheObject filePathCacheObject = cache.get(pathKey);
        return filePathCacheObject != null ? filePathCacheObject.getFilePath() : null;
    }

    public void asyncGet(@NonNull final String key, @Nullable final String group,
                                  @NonNull final String pathKey,
                                  @Nullable final CacheListener listener) {
        // The lookup runs in the background, and the listener receives pathKey with the path, or
        // null on a miss, in onPostExecute.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return ResourceCacheHelper.this.get(key, group, pathKey);
            }

            @Override
            protected void onPostExecute(String filePath) {
                if (listener != null) {
                    listener.onGetFinished(pathKey, filePath);
                }
            }
        }.execute();
    }

    public void asyncGetRemotePath(@NonNull String key, @NonNull String remoteUrl) {
        asyncGetRemotePath(key, null, remoteUrl, null);
    }

    public void asyncGetRemotePath(@NonNull String key,
                                            @NonNull String remoteUrl,
                                            @Nullable CacheListener listener) {
        asyncGetRemotePath(key, null, remoteUrl, listener);
    }

    public void asyncGetRemotePath(@NonNull String key, @Nullable String group,
                                            @NonNull String remoteUrl) {
        asyncGetRemotePath(key, group, remoteUrl, null);
    }


    public void asyncGetRemotePath(@NonNull final String key, @Nullable final String group,
                                            @NonNull final String remoteUrl,
                                            @Nullable final CacheListener listener) {
        final CacheManager manager = CacheManager.getInstance();
        // fileName is reused for the fallback download, with .tmp appended.
        String fileName = URLtoFileName(remoteUrl);
        String filePath = manager.getLocalDir(key, group) + File.separator + fileName;

        final File targetFile = new File(filePath);
        // The cached entry counts only when it equals the expected path exactly and the file
        // exists with nonzero length. An entry pointing at an empty or deleted file therefore
        // leads to a fresh download.
        if (filePath.equals(get(key, group, remoteUrl)) && targetFile.exists() && targetFile.length() > 0) {
            if (listener != null) {
                UIHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onGetFinished(remoteUrl, filePath);
                            }
                        }
                );
            }
        }
        else {

            synchronized (ResourceCacheHelper.this) {
                final String outLocalPath = filePath;
                // The start time is read back by both callbacks of this listener for logging.
                timeStartMap.put(remoteUrl,System.currentTimeMillis());
                // DownloadManager.a_2.a.b receives the remote URL and file name with a listener
                // whose onSuccess and onFail continue the flow.
                DownloadManager.a_2.a.b(remoteUrl, null, fileName,
                        new DownloadManager.DownloadListener() {
                            @Override
                            public void onSuccess(int requestId, String saveLocalPath) {
                                synchronized (this) {
                                    MessageLog.e(TAG,remoteUrl+"DownloadManager success cost"+(System.currentTimeMillis()-timeStartMap.get(remoteUrl)));

                                    // saveLocalPath is whatever path the callback reports.
                                    // downloadSuccessCallback moves it onto targetFile and records
                                    // outLocalPath.
                                    downloadSuccessCallback(key,group,remoteUrl,listener,outLocalPath,targetFile,saveLocalPath);
                                }
                            }

                            @Override
                            public void onFail(int reqId, int statusCode, String message) {
                                MessageLog.e(TAG,remoteUrl+"DownloadManager fail cost"+(System.currentTimeMillis()-timeStartMap.get(remoteUrl)));

                                if(Env.isDebug() && MessageLog.isDebug()) {
                                    MessageLog.d(TAG,"download failed. code: " + statusCode + "  msg: " + message );
                                }
                                errorPoint("download failed.", "key: ", key, " group: ", group, " use new Download SDK!!!");

                                // Fallback: the same URL is requested from the Downloader SDK into
                                // the key/group directory as fileName plus .tmp. The final name
                                // therefore appears only after the rename in
                                // downloadSuccessCallback.
                                DownloadRequest request = new DownloadRequest();
                                request.downloadParam.fileStorePath = manager.getLocalDir(key, group);
                                request.downloadParam.bizId = "taobao_message";

                                Item item = new Item();
                                item.url = remoteUrl;
                                item.name = fileName+".tmp";
                                request.downloadList.add(item);
                                // A separate timestamp lets the fallback's own duration be logged
                                // on error.
                                timeRetryMap.put(remoteUrl,System.currentTimeMillis());

                                // Only onDownloadError and onDownloadFinish act; the progress,
                                // state, network-limit and finish callbacks do nothing.
                                Downloader.getInstance().download(request, new com.taobao.downloader.request.DownloadListener() {
                                    @Override
                                    public void onDownloadProgress(int i) {
                                    }

                                    @Override
                                    public void onDownloadStateChange(String url, boolean webPSupport) {
                                    }

                                    @Override
                                    public void onNetworkLimit(int wifiG, Param param, NetworkLimitCallback networkCallback) {
                                    }

                                    @Override
                                    public void onFinish(boolean allSuccess) {
                                    }

                                    @Override
                                    public void onDownloadError(String url, int errCode, String errMsg) {
                                        MessageLog.e(TAG,remoteUrl+"Downloader fail cost"+(System.currentTimeMillis()-timeRetryMap.get(remoteUrl)));

                                        errorPoint("new Download SDK downloadError!!", url + "," + errCode + "," + errMsg);
                                        // The caller's listener gets null for this URL, and no
                                        // cache entry is written.
                                        if (listener != null) {
                                            UIHandler.post(
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            listener.onGetFinished(remoteUrl, null);
                                                        }
                                                    });
                                        }
                                    }

                                    @Override
                                    public void onDownloadFinish(String url, String filePath) {
                                        errorPoint("new Download SDK download OK!! url = " , url + ", filePath:" + filePath);
                                        // Passes the URL as the SDK reports it, and filePath is
                                        // the .tmp file that gets renamed onto targetFile.
                                        downloadSuccessCallback(key,group,url,listener,outLocalPath,targetFile,filePath);
                                    }
                                });

                            }

                            @Override
                            public void onProgress(int requestId, long progress, long total) {
                                if(Env.isDebug() && MessageLog.isDebug()) {
                                    MessageLog.d(TAG,"pos: " + progress + "total: " + total);
                                }
                            }
                        });
            }
        }
    }

    final void downloadSuccessCallback(@NonNull final String key, @Nullable final String group,
                                                        @NonNull final String remoteUrl,
                                                        @Nullable final CacheListener listener,
                                                        final String outLocalPath,
                                                        final File targetFile,
                                                        final String saveLocalPath
    ) {

        // There are three outcomes. If the downloaded file exists, it is renamed onto targetFile
        // and recorded. If it is gone but targetFile exists, the listener gets outLocalPath with
        // no new cache entry. If neither exists, the listener gets null.
        final File saveFile = new File(saveLocalPath);
        if (saveFile.exists()) {
            // On rename failure the downloaded file stays where it is, and the listener gets null.
            if (!saveFile.renameTo(targetFile)) {
                if(Env.isDebug() && MessageLog.isDebug()) {
                    MessageLog.d(TAG,"rename failed");
                }
                errorPoint("rename failed", "key: ", key, " group: ", group);
                if (listener != null) {
                    UIHandler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    listener.onGetFinished(remoteUrl, null);
                                }
                            }
                    );

                }
            } else {

                // Records outLocalPath, since the file now lives at targetFile. The listener is
                // called from asyncSaveLocalPath's onPostExecute after the commit.
                asyncSaveLocalPath(key, group, remoteUrl, outLocalPath, listener);
            }
        }
        else if(targetFile.exists()) {
            if (listener != null) {
                UIHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onGetFinished(remoteUrl, outLocalPath);
                            }
                        }
                );
            }
        }
        else {
            if(Env.isDebug() && MessageLog.isDebug()) {
                MessageLog.d(TAG,"asyncGetRemotePath: mut-thread or rename failed");
            }
            errorPoint("asyncGetRemotePath: mut-thread or rename failed", "key: ", key, " group: ", group);
            if (listener != null) {
                UIHandler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                listener.onGetFinished(remoteUrl, null);
                            }
                        }
                );
            }

        }


    }

    public static boolean copyFile(String oldPath, String newPath) {
        try (InputStream inStream = new FileInputStream(oldPath);
             FileOutputStream fs = new FileOutputStream(newPath)) {
            // Copies in 1 KB chunks until read returns a non-positive count. FileOutputStream
            // creates or truncates newPath.
            byte[] buffer = new byte[1024];
            int byteread = 0;
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
            return true;
        } catch (Exception e) {
            // Any exception, such as a missing source or an unwritable target, becomes false.
            // Try-with-resources closes both streams either way.
            return false;
        }
    }

    public void asyncSaveLocalPath(@NonNull String key, @NonNull final String remoteUrl,
                                            @NonNull String filePathInLocal) {
        asyncSaveLocalPath(key, null, remoteUrl,  filePathInLocal);
    }

    public void asyncSaveLocalPath(@NonNull String key, @Nullable String group,
                                            @NonNull final String remoteUrl,
                                            @NonNull String filePathInLocal) {
        asyncSaveLocalPath(key, group, remoteUrl,  filePathInLocal, null);
    }

    public void asyncSaveLocalPath(@NonNull String key,
                                            @NonNull final String remoteUrl,
                                            @NonNull String filePathInLocal,
                                            CacheListener listener) {
        asyncSaveLocalPath(key, null, remoteUrl,  filePathInLocal, listener);
    }

    public void asyncSaveLocalPath(@NonNull String key, @Nullable String group,
                                            @NonNull String remoteUrl,
                                            @NonNull String filePathInLocal,
                                            CacheListener listener) {
        // 如果不在DISK_BASE下， copy到default路径
        final String filePath;
        // A path counts as inside DISK_BASE only when it is strictly longer and starts with it, so
        // DISK_BASE itself is treated as outside. Outside paths are copied into the key/group
        // directory on the calling thread.
        if (filePathInLocal.length() <= CacheConfig.DISK_BASE.length() || !CacheConfig.DISK_BASE.equals(filePathInLocal.substring(0, CacheConfig.DISK_BASE.length()))) {
            // The copy is named by the MD5 of the source path, not of remoteUrl.
            String fileName = URLtoFileName(filePathInLocal);
            String targetPath =  makeLocalPath(key, group, fileName);
            if (copyFile(filePathInLocal, targetPath)) {
                filePath = targetPath;
            }else {
                // If copying fails, the original path is stored unchanged.
                filePath = filePathInLocal;
            }
        }else {
            filePath = filePathInLocal;
        }
        final CacheListener outListener = listener;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Holding the helper lock keeps this write from interleaving with the other
                // synchronized helper methods. The entry is committed on the cache and then on
                // CacheManager.
                synchronized (ResourceCacheHelper.this) {
                    CacheManager cacheManager = CacheManager.getInstance();
                    Cache<String, FilePathCacheObject> cache = loadFileObjectCache(key, group);
                    if (cache != null) {
                        FilePathCacheObject filePathCacheObject = new FilePathCacheObject();
                        filePathCacheObject.setFilePath(filePath);
                        cache.put(remoteUrl, filePathCacheObject);
                        cache.commit();
                        CacheManager.getInstance().commit();
                    }
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The listener gets filePath even when no cache could be loaded and nothing was
                // stored.
                if (outListener != null) {
                    outListener.onGetFinished(remoteUrl, filePath);
                }
            }
        }.execute();
    }

    public String makeLocalPath(@NonNull String key, @NonNull String filename) {
        return makeLocalPath(key, null,  filename);
    }

    public String makeLocalPath(@NonNull String key, String group, @NonNull String filename) {
        CacheManager cacheManager = CacheManager.getInstance();
        // Joins the CacheManager directory for key and group with the file name; no directory is
        // created here.
        String localBase = cacheManager.getLocalDir(key, group);
        return localBase + File.separator + filename;
    }

}
