/*
 * Fetches remote files by URL for a few resource kinds, each kind served by its own lazily created
 * FileFetcher with its own cache directory and database name. A fetch first rebuilds and queries a
 * FileCache under mLock. A readable hit is reported at once; otherwise a DownloadTaskManager task
 * is queued when loadOnline is set, or NO_CACHE is reported. Download callbacks pass through
 * DownloadListenerWrapper, which stores finished files into the current mFileCache, and then
 * through a tracking wrapper to the caller. Every listener callback is posted to the main thread
 * through mUIHandler, so it runs after the calling method has returned.
 */
package com.taobao.taopai.business.music.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.business.music.db.FileCache;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.File;

public class FileFetcher {
    /**
     * Passed as the capacity of each FileCache: 64 * 1024 * 1024 = 67,108,864.
     */
    private static final long FILE_CAPACITY = 64L * 1024L * 1024L; // 64M
    /**
     * DB_NAME and LOCAL_MPEG_CACHE_DIR_NAME are static defaults. Each instance copies them when
     * it is created and then keeps its own names.
     */
    private static String DB_NAME = "taopai_music_db";
    private static String LOCAL_MPEG_CACHE_DIR_NAME = "taopai_music";
    private static final String TAG = "fxj";

    /**
     * Guards the rebuild and lookup of mFileCache and mLocalFileCacheDir, and the store in
     * DownloadListenerWrapper.onSuccess. Because mFileCache is assigned before initialize() runs,
     * a store could otherwise reach a cache that has not finished initializing.
     */
    private final Object mLock = new Object();
    private Context mContext;
    /**
     * Bound to the main looper. Each dispatch method posts to it, so listeners run on the UI
     * thread even when a fetch is called from another thread.
     */
    private Handler mUIHandler;

    /**
     * One singleton per resource kind. They are volatile because the getters publish them through
     * double-checked locking.
     */
    private static volatile FileFetcher instance;
    private static volatile FileFetcher pasterInstance;
    private static volatile FileFetcher templateInstance;
    private static volatile FileFetcher filterInstance;

    private FileCache mFileCache;
    private File mLocalFileCacheDir;
    /**
     * Assigned once by the private getters ("Music", "Sticker", "Template"). getFilterInstance
     * never assigns it, so for that instance it stays null.
     */
    private String fetchType;
    private SessionClient mSessionClient;
    /**
     * These initializers run inside the constructor, so they take whatever static values the
     * calling getter has just set.
     */
    private String mDbName = DB_NAME;
    private String mCacheDirName = LOCAL_MPEG_CACHE_DIR_NAME;

    private FileFetcher(Context context) {
        // Keeps the application context, so the long-lived singleton holds no reference to a
        // shorter-lived context passed in by the caller.
        mContext = context.getApplicationContext();
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    public FileFetcher setSessionClient(SessionClient mSessionClient){
        this.mSessionClient = mSessionClient;
        return this;
    }

    public String getFetchType(){
        return fetchType;
    }

    public SessionClient getSessionClient(){
        return  mSessionClient;
    }

    @Deprecated
    public static FileFetcher getMusicInstance(Context context) {
        // The names are set before the instance is returned, because a new instance copies them
        // when it is created.
        DB_NAME = "taopai_music_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_music";
        return getInstance(context);
    }

    @Deprecated
    public static FileFetcher getPasterInstace(Context context) {
        DB_NAME = "taopai_paster_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_paster";

        return getPasterInstance(context);
    }

    @Deprecated
    public static FileFetcher getFilterInstace(Context context) {
        DB_NAME = "taopai_filter_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_filter";
        return getFilterInstance(context);
    }


    /**
     * Uses the same pattern as the deprecated getters: it sets the static names first, and only an
     * instance created by this call picks them up.
     */
    public static FileFetcher getTemplateInstace(Context context) {
        DB_NAME = "taopai_template_db";
        LOCAL_MPEG_CACHE_DIR_NAME = "taopai_template";
        return getTemplateInstance(context);
    }



    /**
     * The outer check skips locking once the instance exists. The inner check, under the class
     * lock shared by all four getters, keeps two threads from both creating one.
     */
    private static FileFetcher getInstance(Context context) {
        if (instance == null) {
            synchronized (FileFetcher.class) {
                if (instance == null) {
                    instance = new FileFetcher(context);
                    instance.fetchType = "Music";
                }
            }
        }

        return instance;
    }

    private static FileFetcher getPasterInstance(Context context) {
        if (pasterInstance == null) {
            synchronized (FileFetcher.class) {
                if (pasterInstance == null) {
                    pasterInstance = new FileFetcher(context);
                    pasterInstance.fetchType = "Sticker";
                }
            }
        }

        return pasterInstance;
    }

    private static FileFetcher getTemplateInstance(Context context) {
        if (templateInstance == null) {
            synchronized (FileFetcher.class) {
                if (templateInstance == null) {
                    templateInstance = new FileFetcher(context);
                    templateInstance.fetchType = "Template";
                }
            }
        }
        return templateInstance;
    }

    private static FileFetcher getFilterInstance(Context context) {
        if (filterInstance == null) {
            synchronized (FileFetcher.class) {
                if (filterInstance == null) {
                    filterInstance = new FileFetcher(context);
                }
            }
        }

        return filterInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The static assignment affects only instances created later. The instance name takes effect
     * at the next fetchFileByUrl, because that call rebuilds the FileCache. downLoadFileByUrl
     * never uses the database name.
     */
    public FileFetcher setDBName(String dbName) {
        DB_NAME = dbName;
        mDbName = dbName;
        // This returns the receiver so that calls can be chained.
        return this;
    }

    /**
     * fetchFileByUrl re-resolves the directory on every call. downLoadFileByUrl resolves it only
     * while mLocalFileCacheDir is null, so after any earlier fetch it keeps the directory resolved
     * then.
     */
    public FileFetcher setCacheName(String cacheName) {
        LOCAL_MPEG_CACHE_DIR_NAME = cacheName;
        mCacheDirName = cacheName;
        return this;
    }

    public void downLoadFileByUrl(String url, FetchListener listener,
                                  String md5) {
        downLoadFileByUrl(url, listener, md5, null);
    }

    /**
     * This always queues a download and never checks the cache. When mLocalFileCacheDir is still
     * null, it is resolved from the directory name of this instance.
     */
    public void downLoadFileByUrl(String url, FetchListener listener,
                                  String md5, Object tag) {
        // The tracker wraps the caller's listener. The start event and all download callbacks go
        // through this wrapper, so tracking sees them.
        DownloadTrackerImpl downloadTracker = new DownloadTrackerImpl(this, tag);
        WrapperTrackerFetchListener trackerFetchListener = new WrapperTrackerFetchListener(downloadTracker, listener);
        dispatchDowloadStart(trackerFetchListener);
        if (mLocalFileCacheDir == null) {
            mLocalFileCacheDir = getLocalDownloadCacheDir(mContext);
        }
        DownloadTaskManager.DownloadTask task = new DownloadTaskManager.DownloadTask(
                url, mLocalFileCacheDir.getPath(), new DownloadListenerWrapper(trackerFetchListener), md5,0);
        // The task manager is process-wide and shared by all FileFetcher instances. Each task
        // carries this instance's directory path.
        DownloadTaskManager.getInstance(mContext).addTask(task);
    }

    public void fetchFileByUrl(String url, FetchListener listener,
                               boolean loadOnline, String md5) {
        fetchFileByUrl(url, listener, loadOnline, md5, null);
    }

    public void fetchFileByUrl(String url, FetchListener listener,
                               boolean loadOnline, String md5, Object obj) {
        DownloadTrackerImpl downloadTracker = new DownloadTrackerImpl(this, obj);
        WrapperTrackerFetchListener trackerFetchListener = new WrapperTrackerFetchListener(downloadTracker, listener);
        // A null url is only logged with a stack trace; the fetch continues with it.
        if (url == null) {
            Log.e(TAG, "fetchFileByUrl: url is null", new Exception());
        }
        FileCache.CacheEntry cacheFile = null;
        synchronized (mLock) {
            // The directory and FileCache are rebuilt on every call under mLock. This picks up the
            // names of this instance, and it also replaces the mFileCache that pending downloads
            // store into on success.
            mLocalFileCacheDir = getLocalDownloadCacheDir(mContext);
            mFileCache = new FileCache(mContext, mLocalFileCacheDir, mDbName, FILE_CAPACITY);
            try {
                // On an initialization error the cache is dropped, so it is neither looked up
                // nor stored into.
                mFileCache.initialize();
            } catch (Exception e) {
                Log.e(TAG, "fetchFileByUrl: cache initialize failed", e);
                mFileCache = null;
            }
            cacheFile = mFileCache == null ? null : mFileCache.lookup(url);
        }

        // Traced cases: a readable hit reports success with isHitCache true, whatever loadOnline
        // is. An unreadable hit with loadOnline false reports NO_CACHE. An unreadable hit with
        // loadOnline true falls to the else branch and downloads again. A miss downloads if
        // loadOnline is set, else reports NO_CACHE.
        if (cacheFile != null && (!loadOnline || (cacheFile.cacheFile != null && cacheFile.cacheFile.canRead()))) {
            Log.d(TAG, "[fetchFileByUrl] hit fileCache, cache tag: " + cacheFile.tag + ",path:" + cacheFile.cacheFile + ",dir="+mLocalFileCacheDir);
            // Without loadOnline, a cache entry whose file is missing or unreadable is reported as
            // NO_CACHE. With loadOnline, such an entry is downloaded again below.
            if (cacheFile.cacheFile != null && cacheFile.cacheFile.canRead()) {
                // Cache hits are reported to the plain listener, not the tracking wrapper, so only
                // downloads are tracked.
                dispatchFetchSuccess(listener, new FetchEvent(cacheFile.cacheFile, url, true, null, 0));
            } else {
                dispatchFetchFailure(listener, new FetchEvent(null, url, false, FetchEvent.NO_CACHE, 0));
            }
            return;
        } else {
            if (loadOnline) {
                // The start event is posted before the task is queued, so the listener's
                // onDownloadStart runs before any progress the task reports.
                dispatchDowloadStart(trackerFetchListener);
                DownloadTaskManager.DownloadTask task = new DownloadTaskManager.DownloadTask(
                        url, mLocalFileCacheDir.getPath(), new DownloadListenerWrapper(trackerFetchListener) , md5,0);
                DownloadTaskManager.getInstance(mContext).addTask(task);

            } else {
                dispatchFetchFailure(listener, new FetchEvent(null, url, false, FetchEvent.NO_CACHE, 0));
            }
        }
    }

    public void fetchFileByUrl(String url, FetchListener listener,
                               boolean loadOnline, String md5, int page) {
        fetchFileByUrl(url, listener, loadOnline, md5, page, null);
    }

    /**
     * Works like the overload without a page, but carries page into each FetchEvent position and
     * into the DownloadTask. It also does not post onDownloadStart before queuing the task.
     */
    public void fetchFileByUrl(String url, FetchListener listener,
                               boolean loadOnline, String md5, int page, Object obj) {
        if (url == null) {
            Log.e(TAG, "fetchFileByUrl: url is null", new Exception());
        }
        DownloadTrackerImpl downloadTracker = new DownloadTrackerImpl(this, obj);
        WrapperTrackerFetchListener trackerFetchListener = new WrapperTrackerFetchListener(downloadTracker, listener);
        FileCache.CacheEntry cacheFile = null;
        synchronized (mLock) {
            mLocalFileCacheDir = getLocalDownloadCacheDir(mContext);
            mFileCache = new FileCache(mContext, mLocalFileCacheDir, mDbName, FILE_CAPACITY);
            try {
                mFileCache.initialize();
            } catch (Exception e) {
                Log.e(TAG, "fetchFileByUrl: cache initialize failed", e);
                mFileCache = null;
            }
            cacheFile = mFileCache == null ? null : mFileCache.lookup(url);
        }

        if (cacheFile != null && (!loadOnline || (cacheFile.cacheFile != null && cacheFile.cacheFile.canRead()))) {
            Log.d(TAG, "[fetchFileByUrl] hit fileCache, cache tag: " + cacheFile.tag + ",path:" + cacheFile.cacheFile + ",dir="+mLocalFileCacheDir);
            if (cacheFile.cacheFile != null && cacheFile.cacheFile.canRead()) {
                dispatchFetchSuccess(listener, new FetchEvent(cacheFile.cacheFile, url, true, null, page));
            } else {
                dispatchFetchFailure(listener, new FetchEvent(null, url, false, FetchEvent.NO_CACHE, page));
            }
            return;
        } else {
            if (loadOnline) {
                DownloadTaskManager.DownloadTask task = new DownloadTaskManager.DownloadTask(
                        url, mLocalFileCacheDir.getPath(), new DownloadListenerWrapper(trackerFetchListener) , md5,page);
                DownloadTaskManager.getInstance(mContext).addTask(task);

            } else {
                dispatchFetchFailure(listener, new FetchEvent(null, url, false, FetchEvent.NO_CACHE, page));
            }
        }
    }

    /**
     * With a null listener nothing is posted. Otherwise the event is delivered later on the main
     * thread. The other three dispatch methods follow the same rule.
     */
    private void dispatchFetchSuccess(final FetchListener listener, final FetchEvent info) {
        if (listener == null) {
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFetchSuccess(info);
            }
        });
    }


    private void dispatchFetchFailure(final FetchListener listener, final FetchEvent info) {
        if (listener == null) {
            return;
        }

        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFetchFailure(info);
            }
        });
    }

    private void dispatchFetchProgress(final FetchListener listener, final int percent) {
        if (listener == null) {
            return;
        }

        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFetchProgress(percent);
            }
        });
    }

    private void dispatchDowloadStart(final FetchListener listener) {
        if (listener == null) {
            return;
        }

        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart();
            }
        });
    }

    /**
     * The parent directory falls back from getCacheDir to getFilesDir to getExternalCacheDir. If
     * all are null, new File(null, name) is just a relative path. The result of mkdirs is not
     * checked, and the context argument is ignored in favour of mContext.
     */
    private File getLocalDownloadCacheDir(Context context) {
        File parent = mContext.getCacheDir();
        if (parent == null) {
            parent = mContext.getFilesDir();
        }

        if (parent == null) {
            parent = mContext.getExternalCacheDir();
        }

        File cacheParent = new File(parent, mCacheDirName);
        if (!cacheParent.exists()) {
            cacheParent.mkdirs();
        }

        return cacheParent;
    }

    /**
     * This variant names the directory from the static LOCAL_MPEG_CACHE_DIR_NAME rather than this
     * instance's mCacheDirName, and isRootDir is not read.
     */
    private File getLocalDownloadCacheDir(Context context, boolean isRootDir) {
        File parent = mContext.getCacheDir();
        if (parent == null) {
            parent = mContext.getFilesDir();
        }

        if (parent == null) {
            parent = mContext.getExternalCacheDir();
        }
        File cacheParent = new File(parent, LOCAL_MPEG_CACHE_DIR_NAME);
        if (!cacheParent.exists()) {
            cacheParent.mkdirs();
        }
        return cacheParent;
    }

    private void clearCache() {
    }

    /**
     * Bridges DownloadTaskManager callbacks to a FetchListener, which here is the tracking
     * wrapper. Each callback is re-posted to the main thread through the dispatch methods.
     */
    private class DownloadListenerWrapper implements DownloadTaskManager.DownloadListener {
        FetchListener fetchListener;

        DownloadListenerWrapper(FetchListener fetchListener) {
            this.fetchListener = fetchListener;
        }

        @Override
        public void onSuccess(String url, File file, int page) {
            // The file is stored into whichever mFileCache is current when the download finishes.
            // If initialization failed and mFileCache is null, nothing is stored, but success is
            // still reported.
            synchronized (mLock) {
                if (mFileCache != null) {
                    Log.i(TAG,"download success, store file cache.");
                    mFileCache.store(url, file);
                }
            }
            // isHitCache is false to mark the file as freshly downloaded rather than served from
            // the cache.
            dispatchFetchSuccess(fetchListener, new FetchEvent(file, url, false,FetchEvent.REQUEST_ERROR,page));
        }

        @Override
        public void onFailure(String url, int page) {
            dispatchFetchFailure(fetchListener, new FetchEvent(null, url, false, FetchEvent.REQUEST_ERROR,page));
        }

        @Override
        public void onProgress(int percent) {
            dispatchFetchProgress(fetchListener, percent);
        }

        @Override
        public void onDownloadStart() {
            dispatchDowloadStart(fetchListener);
        }
    }

    public interface FetchListener {
        void onFetchSuccess(FetchEvent info);

        void onFetchFailure(FetchEvent info);

        void onFetchProgress(int percent);

        void onDownloadStart();
    }

    /**
     * position carries the page passed to the fetch, or 0 from the overloads without one. code is
     * NO_CACHE when only the cache was consulted, and REQUEST_ERROR on events built from download
     * callbacks.
     */
    public static class FetchEvent {
        public File file;
        public String url;
        public boolean isHitCache = false;
        public String code = null;
        public int position = 0;

        public static final String NO_CACHE = "no_cache";
        public static final String REQUEST_ERROR = "request_error";

        public FetchEvent(File file, String url, boolean isHitCache, String code, int page) {
            this.file = file;
            this.url = url;
            this.isHitCache = isHitCache;
            this.code = code;
            this.position = page;
        }

    }
}
