/*
 * Keeps caches that map a content key to a local file path, using a cache key and an optional
 * group resolved through CacheManager. Files outside the cache base directory are moved into the
 * key's local directory under an MD5 file name before being recorded. asyncGetRemotePath reuses a
 * recorded file when it is present and non-empty, and otherwise downloads it, renames it into
 * place and records it through asyncSaveLocalPath. Lookups check caches opened with openCache,
 * then lazily kept ones, then disk and configured defaults. Listener results are delivered on the
 * main thread through the Handler or onPostExecute.
 */
package com.alibaba.mobileim.kit.weex;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anetwork.channel.download.DownloadManager;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.message.kit.cache.FilePathCacheObject;
import com.taobao.message.kit.util.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCacheHelper {

    private static final String TAG = "Cachehelper";
    private static final String APPMONITOR_MODULE      = "im_amp";
    private static final String APPMONITOR_CHAIN_POINT = "template_helper";
    /**
     * When true, caches found lazily by loadFileObjectCache or configFileObjectCache are kept in
     * mConfigCacheMap for reuse; when false they are not retained.
     */
    private              boolean mConfigCacheFlag      = false;

    @NonNull
    private Map< String, Cache< String, FilePathCacheObject > > mCacheMap;

    @NonNull
    private Handler mHandler;

    @Nullable
    Map< String, Cache< String, FilePathCacheObject > > mConfigCacheMap;

    static {
        ReportUtil.addClassCallTime(-846900619);
    }

    /**
     * Holder class: the JVM builds instance once, thread-safely, on the first getInstance call.
     */
    private static class SingletonHolder {
        static {
            ReportUtil.addClassCallTime(618361160);
        }

        private static ResourceCacheHelper instance = new ResourceCacheHelper();
    }

    private ResourceCacheHelper() {
        mCacheMap = new ConcurrentHashMap<>();
        // Binding to the main looper lets the helper be created on any thread while callbacks
        // still reach the main thread.
        mHandler  = new Handler( Looper.getMainLooper() );
        mConfigCacheMap = new ConcurrentHashMap<>();
    }

    public static ResourceCacheHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Turning the flag off drops every lazily kept cache; turning it on keeps only caches loaded
     * from then on.
     */
    public synchronized void config( boolean configCacheFlag ) {
        mConfigCacheFlag = configCacheFlag;
        if ( !mConfigCacheFlag && mConfigCacheMap != null ) {
            mConfigCacheMap.clear();
        }
    }

    public synchronized void initGroup( @NonNull String group, int type, int maxSize ) {
        // Group 必须在 Key 之前使用
        CacheManager.getInstance().initGroup( group, type, maxSize );

    }

    /**
     * default group is null
     *
     * @param key key
     * @param cacheColumnType cacheColumnType
     * @param maxSize maxSize
     */
    public void openCache( @NonNull String key, int cacheColumnType, int maxSize ) {
        openCache( key, null, cacheColumnType, maxSize );
    }

    /**
     * @param key
     * @param group
     * @param cacheColumnType CacheColumnType 之一
     * @param maxSize maxSize
     */
    public synchronized void openCache( @NonNull String key, @Nullable String group, int cacheColumnType, int maxSize ) {
        openCacheImpl(key , group, cacheColumnType, maxSize, mCacheMap );
    }

    /**
     * Creates the cache through CacheManager if needed, loads it, and registers it under its
     * unique key when a map is given; it returns null when loading fails.
     */
    private synchronized Cache openCacheImpl( @NonNull String key, @Nullable String group, int cacheColumnType, int maxSize,
                                              @Nullable Map< String, Cache< String, FilePathCacheObject > > cacheMap ) {
        CacheManager cacheManager = CacheManager.getInstance();

        // 当不存在时，新创建
        cacheManager.createIfNotExist( key, group, cacheColumnType, maxSize );

        Cache result = cacheManager.loadCache( key, group );
        if ( result != null && cacheMap != null  ) {
            cacheMap.put( cacheManager.calcUniqueKey( key, group ), (Cache< String, FilePathCacheObject >) cacheManager.loadCache( key, group ) );
        } else {
            cacheManager.isExisted( key, group );
        }
        return result;
    }

    /**
     * Applies the defaults configured in CacheConfig for the group: the group-level type and size
     * first initialise the group, then the content defaults open the cache. Without content
     * defaults it returns null.
     */
    private synchronized Cache configFileObjectCache( @NonNull String key, @Nullable String group ) {
        // 默认新建
        Integer cacheColumnType = CacheConfig.mGroupTypeMap.get( group );
        Integer maxSize = CacheConfig.mGroupMaxSize.get( group );

        if ( cacheColumnType != null && maxSize !=null ) {
            initGroup( group, cacheColumnType, maxSize );
        }

        cacheColumnType = CacheConfig.mGroupContentDefaultTypeMap.get( group );
        maxSize = CacheConfig.mGroupContentDefaultMaxSizeMap.get( group );

        if ( cacheColumnType != null && maxSize !=null ) {
            if ( mConfigCacheFlag )
                return openCacheImpl( key, group, cacheColumnType, maxSize, mConfigCacheMap );
            else
                return openCacheImpl( key, group, cacheColumnType, maxSize, null );
        }

        return null;
    }

    /**
     * Lookup order is mCacheMap, then mConfigCacheMap, then CacheManager.loadCache from disk, then
     * the group's configured defaults. A disk-loaded cache is kept only while mConfigCacheFlag is
     * on.
     */
    private synchronized  Cache< String, FilePathCacheObject > loadFileObjectCache( @NonNull String key, @Nullable String group ) {
        CacheManager cacheManager = CacheManager.getInstance();
        Cache< String, FilePathCacheObject > cache = mCacheMap.get( cacheManager.calcUniqueKey( key, group ) );
        if ( cache == null && mConfigCacheMap != null ) {
            cache = mConfigCacheMap.get( cacheManager.calcUniqueKey( key, group ) );
        }

        // 兼容使用没有注册cacheMap的情况，一次从硬盘读取，需要手动关闭
        if ( cache == null ) {
            cache = cacheManager.loadCache( key, group );
            if ( cache != null && mConfigCacheFlag && mConfigCacheMap != null ) {
                mConfigCacheMap.put( cacheManager.calcUniqueKey( key, group ), cache );
            }
        }

        // 使用默认的 cache 配置
        if ( cache == null && mConfigCacheMap != null ) {
            cache = configFileObjectCache( key, group );
        }

        if ( cache == null ) {
            // A null result here makes every caller skip recording or report null.
            errorPoint( "cache is not existed, please create cache. will use temp cache.", "key: ", key, " group: ", group );
        }

        return cache;
    }

    /**
     * 在使用此方法时，请务必不要采用 CacheColumnType.Quick
     *
     * @param key key
     * @param contentKey contentKey
     * @return localPath, null 则代表没有访问到
     */
    @Nullable
    public synchronized String saveLocalPath( @NonNull String key, @Nullable String group,
                                              @NonNull String contentKey,
                                              @NonNull String localPath ) {

        String path = localPath;
        // A path counts as already inside the cache only if it starts with DISK_BASE and is longer
        // than it; DISK_BASE itself is treated as outside and gets moved.
        if ( localPath.length() <= CacheConfig.DISK_BASE.length() ||
                ! CacheConfig.DISK_BASE.equals( localPath.substring( 0, CacheConfig.DISK_BASE.length() ) ) ) {
            // The new name is the MD5 of the old full path, so the same source path always maps to
            // the same cached file.
            String newPath = makeLocalPath( key, group, URLtoFileName( localPath ) );
            File newFile = new File( newPath );

            boolean ret = new File( localPath ).renameTo( newFile );

            if ( ! ret ) {
                // A failed rename returns null and records nothing.
                return null;
            }

            path = newPath;
        }

        // The cache is looked up only after the move, so a file can already be moved when this
        // then returns null for a missing cache.
        Cache< String, FilePathCacheObject > cache = loadFileObjectCache( key, group );

        if ( cache == null )
            return null;

        FilePathCacheObject value = new FilePathCacheObject();
        value.setFilePath( path );
        cache.put( contentKey, value );
        cache.commit();

        return path;
    }

    /**
     * 在使用此方法时，请务必不要采用 CacheColumnType.Quick
     *
     * @param key key
     * @param localPathList
     * @return localPathList, null 则代表没有访问到
     */
    @Nullable
    public synchronized List< String > saveLocalPath( @NonNull String key, @Nullable String group,
                                             @NonNull List< String > localPathList ) {
        // Unlike the single-path version, the cache is resolved before any file is moved, so a
        // missing cache moves nothing.
        Cache< String, FilePathCacheObject > cache = loadFileObjectCache( key, group );

        if ( cache == null )
            return null;

        List< String > ret = new ArrayList<>();
        for ( int i = 0; i < localPathList.size(); i ++ ) {
            String path = localPathList.get(i);
            // path and localPath start equal; path changes only when the file is moved.
            String localPath = localPathList.get( i );
            if ( localPath.length() <= CacheConfig.DISK_BASE.length() ||
                    ! CacheConfig.DISK_BASE.equals( localPath.substring( 0, CacheConfig.DISK_BASE.length() ) ) ) {
                String newPath = makeLocalPath( key, group, URLtoFileName( localPath ) );
                File newFile = new File( newPath );

                boolean flag = new File( localPath ).renameTo( newFile );

                if ( ! flag ) {
                    // A failed move adds null at this index, so the result list stays aligned with
                    // the input list.
                    ret.add( null );
                    continue;
                }

                path = newPath;
            }

            FilePathCacheObject value = new FilePathCacheObject();
            value.setFilePath( path );
            // Here the content key is the final path itself, not a separate key.
            cache.put( path, value );
            ret.add( path );
        }

        // Both commits run once after the loop rather than once per element.
        cache.commit();
        CacheManager.getInstance().commit();

        return ret;
    }

    /**
     * default group is null
     *
     * @param key cache 区分的标识
     * @param contentKey 该缓存使用的 Key
     * @param localPath 一个本地的路径
     */
    public void asyncSaveLocalPath( @NonNull String key, @NonNull String contentKey, @NonNull String localPath ) {
        asyncSaveLocalPath( key, null, contentKey, localPath, null );
    }

    public void asyncSaveLocalPath( @NonNull String key, @Nullable String group, @NonNull String contentKey, @NonNull String localPath ) {
        asyncSaveLocalPath( key, group, contentKey, localPath, null );
    }

    public void asyncSaveLocalPath( @NonNull String key, @NonNull String contentKey,
                                    @NonNull String localPath, @Nullable CacheListener cacheListener ) {
        asyncSaveLocalPath( key, null, contentKey, localPath, cacheListener );
    }

    /**
     * The move runs synchronously on the calling thread. A failed rename falls back to the
     * original path instead of aborting, so the record is still written.
     */
    public void asyncSaveLocalPath( @NonNull String key, @Nullable String group, @NonNull String contentKey,
                                    @NonNull String localPath, CacheListener cacheListener ) {
        String path;
        // 如果存储的不是缓存目录下的路径，则需要立即移动到缓存目录
        if ( localPath.length() <= CacheConfig.DISK_BASE.length() ||
                ! CacheConfig.DISK_BASE.equals( localPath.substring( 0, CacheConfig.DISK_BASE.length() ) ) ) {
            String newPath = makeLocalPath( key, group, URLtoFileName( localPath ) );
            File newFile = new File( newPath );

            boolean ret = new File( localPath ).renameTo( newFile );

            if ( ret ) {
                path = newPath;
            } else {
                path = localPath;
            }
        } else {
            path = localPath;
        }

        new AsyncTask< Void, Void, Void >() {
            @Override
            protected Void doInBackground( Void... voids ) {
                // Inside the anonymous task this would be the AsyncTask, so the helper is named
                // explicitly to share the lock used by the synchronized methods.
                synchronized ( ResourceCacheHelper.this ) {
                    CacheManager cacheManager = CacheManager.getInstance();

                    // 当不存在时，新创建
                    Cache< String, FilePathCacheObject > cache = loadFileObjectCache( key, group );

                    if ( cache != null) {
                        FilePathCacheObject value = new FilePathCacheObject();
                        value.setFilePath( path );
                        cache.put( contentKey, value );
                        cache.commit();

                        CacheManager.getInstance().commit();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute( Void aVoid) {
                super.onPostExecute( aVoid );
                if ( cacheListener != null ) {
                    // The listener gets path even when no cache was found and nothing was
                    // recorded.
                    cacheListener.onGetFinished( contentKey, path );
                }
            }
        }.execute();
    }

    /**
     * default group is null
     *
     * @param key key
     * @param contentKey contentKey
     */
    public void asyncGetRemotePath( @NonNull String key, @NonNull String contentKey ) {
        asyncGetRemotePath( key, null, contentKey, null );
    }

    public void asyncGetRemotePath( @NonNull String key, @NonNull String contentKey, @Nullable CacheListener cacheListener ) {
        asyncGetRemotePath( key, null, contentKey, cacheListener );
    }

    public void asyncGetRemotePath( @NonNull String key, @Nullable String group, @NonNull String contentKey )  {
        asyncGetRemotePath( key, group, contentKey, null );
    }

    public void asyncGetRemotePath( @NonNull String key, @Nullable String group, @NonNull String contentKey, @Nullable CacheListener cacheListener ) {
        CacheManager cacheManager = CacheManager.getInstance();
        String fileName = URLtoFileName( contentKey );
        // The expected file is the key's local directory plus the MD5 of contentKey, matching the
        // name the download is given.
        final String localPath = cacheManager.getLocalDir( key, group ) + File.separator + fileName;
        final File file = new File( localPath );

        // 如果本地路径存在
        if ( localPath.equals( get( key, group, contentKey ) ) && file.exists() && file.length() > 0L ) {
            if ( cacheListener != null ) {
                mHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        cacheListener.onGetFinished( contentKey, localPath );
                    }
                } );
            }

            return;
        }

        // 下载远程文件，完成后移入缓存目录
        synchronized ( this ) {
            DownloadManager.getInstance().enqueue( contentKey, fileName, new DownloadManager.DownloadListener() {
                @Override
                public void onSuccess( int id, final String dest ) {
                    // Here this is the anonymous listener, so this block locks only that listener
                    // object, not the helper.
                    synchronized ( this ) {
                        // 获取文件，并缓存起来
                        File destFile = new File( dest );

                        if ( destFile.exists() ) {
                            // 对文件重命名，使用缓存规则
                            boolean ret = destFile.renameTo( file );

                            if ( ret ) {
                                // Records the moved file and lets asyncSaveLocalPath notify the
                                // listener after the background write.
                                asyncSaveLocalPath( key, group, contentKey, localPath, cacheListener );
                            } else {
                                errorPoint( "rename failed", "key: ", key, " group: ", group );
                                if ( cacheListener != null ) {
                                    mHandler.post( new Runnable() {
                                        @Override
                                        public void run() {
                                            cacheListener.onGetFinished( contentKey, null );
                                        }
                                    } );
                                }
                            }
                        } else { // 检测localPath 是否存在
                            // The downloaded file is gone but the target exists, so localPath is
                            // reported without being recorded in the cache.
                            if ( file.exists() ) {
                                if ( cacheListener != null ) {
                                    mHandler.post( new Runnable() {
                                        @Override
                                        public void run() {
                                            cacheListener.onGetFinished( contentKey, localPath );
                                        }
                                    } );
                                }
                            } else {
                                errorPoint( "asyncGetRemotePath: mut-thread or rename failed", "key: ", key, " group: ", group );
                                if ( cacheListener != null ) {
                                    mHandler.post( new Runnable() {
                                        @Override
                                        public void run() {
                                            cacheListener.onGetFinished( contentKey, null );
                                        }
                                    } );
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFail( int id, int errorCode, String desc ) {
                    // Download failures reach the listener as a null local path.
                    errorPoint( "download failed.", "key: ", key, " group: ", group );
                    if ( cacheListener != null ) {
                        mHandler.post( new Runnable() {
                            @Override
                            public void run() {
                                cacheListener.onGetFinished( contentKey, null );
                            }
                        } );
                    }
                }

                @Override
                public void onProgress( int i, long l, long l1 ) {

                }
            } );

            return;
        }
    }

    /**
     * make resources localPath, default group is null
     *
     * @param key key
     * @param path path
     * @return localPath
     */
    public String makeLocalPath( @NonNull String key, @NonNull String path ) {
        return makeLocalPath( key, null, path );
    }

    /**
     * Joins CacheManager's local directory for the key and group with the given name; no directory
     * is created here.
     */
    public String makeLocalPath( @NonNull String key, String group, @NonNull String path ) {
        CacheManager cacheManager = CacheManager.getInstance();
        return cacheManager.getLocalDir( key, group ) + File.separator + path;
    }

    /**
     * get path from Cache, default group is null
     *
     * @param key key
     * @param cachePath path
     * @return cachePath
     */
    public String get( @NonNull String key, @NonNull String cachePath ) {
        return get( key, null, cachePath );
    }

    /**
     * Returns null when no cache can be resolved or when cachePath has no entry. The cache lookup
     * runs under the helper's lock, and cache.get runs after it.
     */
    public String get( @NonNull String key, @Nullable String group, @NonNull String cachePath ) {
        CacheManager cacheManager = CacheManager.getInstance();

        Cache< String, FilePathCacheObject > cache = loadFileObjectCache( key, group );

        if ( cache == null )
            return null;

        FilePathCacheObject filePathCacheObject = cache.get( cachePath);

        return ( filePathCacheObject != null ? filePathCacheObject.getFilePath() : null );
    }

    /**
     * Runs get in the background and hands the result, possibly null, to the listener on the main
     * thread.
     */
    public void asyncGet( @NonNull String key, @Nullable String group, @NonNull String cachePath, @Nullable CacheListener cacheListener ) {
        new AsyncTask< Void, Void, String >() {

            @Override
            protected String doInBackground( Void... voids ) {
                return ResourceCacheHelper.this.get( key, group, cachePath );
            }

            @Override
            protected void onPostExecute( String s) {
                if ( cacheListener != null ) {
                    cacheListener.onGetFinished( cachePath, s );
                }
            }
        }.execute();
    }

    /**
     * a simple resource converter: URL to Filename
     *
     * @param URL URL
     * @return filePath
     */
    public String URLtoFileName( @NonNull String URL ) {
        // Converts the URL's platform-default-charset bytes through MD5Util, so equal URLs always
        // get equal file names.
        return MD5Util.getInstance().getMD5String( URL.getBytes() );
    }

    public String SimpleURLtoFileName( @NonNull String URL ) {
        int num = URL.lastIndexOf( '/');
        if ( num != -1 && num < URL.length() ) { // 不会越界
            URL = URL.substring( num + 1 );
        }

        return URLUtil.encode( URL, "UTF-8" );
    }

    /**
     * 关闭缓存
     * @param key
     */
    public void closeCache( @NonNull String key ) {
        closeCache( key, null );
    }

    /**
     * Commits the opened cache and unregisters it; caches kept in mConfigCacheMap are not
     * affected, and an unknown key does nothing.
     */
    public synchronized void closeCache( @NonNull String key, @Nullable String group ) {
        String path = CacheManager.getInstance().calcUniqueKey(key, group);
        if ( mCacheMap.containsKey( path ) ) {
            Cache< String, FilePathCacheObject > cache = mCacheMap.get( path );
            if ( cache != null ) {
                cache.commit();
            }
            mCacheMap.remove( path );
        }
    }

    /**
     * A null localPath in the callback means no usable local file.
     */
    public interface CacheListener {
        void onGetFinished( @NonNull String cachePath, @Nullable String localPath );
    }

    /**
     * Returns at once when objects is null, and any exception while building the message is
     * swallowed, so callers never fail here.
     */
    private void errorPoint( String desc, Object ... objects ) {
        if ( objects == null ) {
            return;
        }

        try {
            String errorMessage = buildString( objects );

        } catch ( Exception e ) {}
    }

    /**
     * Concatenates the items in order; a null item appears as "null", and a null array gives an
     * empty string.
     */
    private static String buildString(Object ... args) {
        StringBuilder builder = new StringBuilder();

        if ( args != null ) {
            for (Object item : args) {
                builder.append(item);
            }
        }

        return builder.toString();
    }
}
