/*
 * Stores images in one process-wide DiskLruCache, in a Pissarro folder under the app's cache
 * directory, and returns the path of the stored file. checkDiskCacheInit opens the cache lazily
 * and reopens it whenever it is null, closed, or its folder is gone. Writes and the clear, flush
 * and close operations are serialized on mLockObj. Keys are the MD5 of the caller's id. Close,
 * clear and flush are queued as background AsyncTasks that carry a message code.
 */
package com.taobao.taopai.business.image.util.disk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.business.image.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;

/**
 * 磁盘缓存辅助类
 *
 */
public class DiskLruCacheHelper {
    private static final String FILE_FORMAT = ".jpg";

    /**
     * 1024 × 1024 × 50 = 52,428,800 bytes.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 50;

    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    private static final int COMPRESS_QUALITY = 100;

    /**
     * Each entry holds a single value, matching the value count of 1 passed to open.
     */
    private static final int DISK_CACHE_INDEX = 0;

    private static final String DIR = "Pissarro";

    private static final int MESSAGE_CLEAR = 0;
    private static final int MESSAGE_FLUSH = 1;
    private static final int MESSAGE_CLOSE = 2;

    /**
     * Shared by all callers. closeCacheInternal sets it to null, so the next store reopens it.
     */
    private static DiskLruCache mDiskLruCache;
    private static File mDiskCacheDir;
    private static Object mLockObj = new Object();

    public static String syncStoreByteBuffer(
            Context context, ByteBuffer imgBuffer, String id) {
        checkDiskCacheInit(context);
        id = MD5Utils.encrypt(id);
        OutputStream out = null;
        String currentResultPath = null;
        try {
            DiskLruCache.Editor editor;
            synchronized (mLockObj) {
                // Checked again inside the lock, because a close may run between the first check
                // and taking mLockObj, and that close sets the field to null.
                checkDiskCacheInit(context);
                editor = mDiskLruCache.edit(id);
                // A null editor ends the call with null instead of a path.
                if (editor == null) return null;
                out = editor.newOutputStream(DISK_CACHE_INDEX);
                int writeSize = Channels.newChannel(out).write(imgBuffer);
                // Commits only when at least one byte was written; an empty buffer aborts the
                // edit. The path of the key's file is returned below in both cases.
                if (writeSize > 0) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                currentResultPath = mDiskLruCache.getCacheFileByKey(id, DISK_CACHE_INDEX).getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        return currentResultPath;
    }

    public static String syncStoreBitmap(
            Context context,Bitmap bitmap, String id) {
        checkDiskCacheInit(context);
        id = MD5Utils.encrypt(id);
        OutputStream out = null;
        String currentResultPath = null;
        try {
            DiskLruCache.Editor editor;
            synchronized (mLockObj) {
                checkDiskCacheInit(context);
                editor = mDiskLruCache.edit(id);
                if (editor == null) return null;
                out = editor.newOutputStream(DISK_CACHE_INDEX);
                // compress writes JPEG at quality 100 into the entry; a false return aborts the
                // edit.
                if (bitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, out)) {
                    editor.commit();
                } else {
                    editor.abort();
                }
                currentResultPath = mDiskLruCache.getCacheFileByKey(id, DISK_CACHE_INDEX).getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        return currentResultPath;
    }

    public static void syncRemove(Context context,String url){
        checkDiskCacheInit(context);
        try {
            if (TextUtils.isEmpty(url)){
                return;
            }
            // The key is the last path segment up to its last underscore; for example,
            // .../abc_2.jpg gives abc. A segment with no underscore makes substring throw, and the
            // catch below swallows it.
            url = url.substring(url.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(url)){
                return;
            }
            url = url.substring(0,url.lastIndexOf("_"));
            mDiskLruCache.remove(url);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, separately from mLockObj. The exists check catches the folder
     * being removed while the app runs. An IOException from open leaves mDiskLruCache as it was.
     */
    private static synchronized void checkDiskCacheInit(Context context) {
        if (mDiskLruCache == null || mDiskLruCache.isClosed() || !mDiskCacheDir.exists()) {
            mDiskCacheDir = getCacheDir(context);
            try {
                mDiskLruCache =
                        DiskLruCache.open(mDiskCacheDir, getAppVersion(context), 1, DEFAULT_DISK_CACHE_SIZE,
                                FILE_FORMAT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static File getCacheDir(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        return createNewFile(cacheDir, DIR);
    }

    /**
     * The mkdirs result is not checked; the File is returned either way.
     */
    private static File createNewFile(File parent, final String child) {
        File result = new File(parent, child);
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    /**
     * Falls back to 0 if the package cannot be found. The value is passed to open as the cache's
     * app version.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The work runs on an AsyncTask, so these three methods return before it finishes.
     */
    public static void closeCache() {
        new CacheAsyncTask().execute(MESSAGE_CLOSE);
    }

    public static void clearCache() {
        new CacheAsyncTask().execute(MESSAGE_CLEAR);
    }

    public static void flushCache() {
        new CacheAsyncTask().execute(MESSAGE_FLUSH);
    }

    private static void closeCacheInternal() {
        synchronized (mLockObj) {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    mDiskLruCache.close();
                    mDiskLruCache = null;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Leaves mDiskLruCache assigned; checkDiskCacheInit later decides whether to reopen it.
     */
    public static void clearCacheInternal() {
        synchronized (mLockObj) {
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    mDiskLruCache.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void flushCacheInternal() {
        synchronized (mLockObj) {
            if (mDiskLruCache != null) {
                try {
                    mDiskLruCache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected static class CacheAsyncTask extends AsyncTask<Object, Void, Void> {

        @Override
        protected Void doInBackground(Object... params) {
            // Only the first parameter is read, and it must be an Integer message code; any other
            // code does nothing.
            switch ((Integer) params[0]) {
                case MESSAGE_CLEAR:
                    clearCacheInternal();
                    break;
                case MESSAGE_FLUSH:
                    flushCacheInternal();
                    break;
                case MESSAGE_CLOSE:
                    closeCacheInternal();
                    break;
            }
            return null;
        }
    }
}
