/*
 * Stores Java-serialized objects as files under the app's external files directory and reads them
 * back, grouped into subdirectories named by the caller. Writers serialize into an indexName.tmp
 * file. Only after that write succeeds do they delete the old index file and rename the temp file
 * over it, so a failed write leaves the previous copy in place. The plain object methods and
 * clearCacheFile share one static read-write lock, while the JSON pair locks per index name
 * through a lazily filled map, so the two families do not block each other. Reads go through a
 * stream that refuses classes outside a few package prefixes, and failures are logged and
 * swallowed rather than thrown.
 */
package com.alibaba.wireless.spacex.util;

import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.log.TLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileUtil {
    private static final String TAG = "spacex.FileUtil";
    /**
     * Guards all groups at once for persistentObject, restoreObject and clearCacheFile: readers
     * share it, but a write or clear on one group blocks work on every other group.
     */
    private static final ReadWriteLock mRWLock = new ReentrantReadWriteLock();
    /**
     * Both directory constants start with a slash because getExternalFilesDir appends its argument
     * straight onto the parent path without adding a separator.
     */
    public static final String SPACEX_DIR = "/spacex_dir";
    public static final String SPACEX_TO_ORANGE_DIR = "/spacex_to_orange_dir";
    /**
     * Holds one lock per index name, created on demand by getLockForOrange; nothing here removes
     * entries, so the map grows with each distinct name used.
     */
    private static final Map<String, ReentrantReadWriteLock> sRWLocksForOrange = new ConcurrentHashMap<>();

    public static String getStorePath(String groupName) {
        // For groupName "feed" this gives "/spacex_dir/feed", the leading-slash form that
        // getExternalFilesDir expects.
        return SPACEX_DIR + "/" + groupName;
    }

    public static File[] getFileList(String groupName) {
        File root = getExternalFilesDir(groupName);
        // The empty array is used only when the directory can't be resolved; File.listFiles itself
        // can still return null, for example on an I/O error.
        return root != null ? root.listFiles() : new File[0];
    }

    //清除本地已下载的缓存文件
    public static void clearCacheFile(String groupName) {
        mRWLock.writeLock().lock();
        try {

            String ret = "true";
            // deleteDir returns false for a null directory, so an unavailable storage root is
            // logged as result=false; on success the group directory itself is gone until
            // getExternalFilesDir recreates it on next use.
            boolean rst = deleteDir(getExternalFilesDir(groupName));
            if (!rst) {
                ret = "false";
            }

            SpaceXMonitor.d(TAG, "clearCacheFile:result=" + ret + ",path=" + groupName);

        } catch (Throwable e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("clearCacheFile", e));
        } finally {
            mRWLock.writeLock().unlock();
        }
    }

    //持久化文件--存储序列化的文件
    public static <T> void persistentObject(T content, String groupName, String indexName) {
        long t1 = System.currentTimeMillis();
        // The write lock spans both the temp write and the later delete-and-rename, so
        // restoreObject never reads in the gap where the index file has been deleted but not yet
        // replaced.
        mRWLock.writeLock().lock();
        File tempFile = null;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean success = true;
        try {
            // Writing to a separate .tmp file keeps the current index intact if serialization
            // throws midway.
            tempFile = new File(getExternalFilesDir(groupName), indexName + ".tmp");
            if (tempFile.exists()) {
                boolean delRst = tempFile.delete();
                if (!delRst) {
                    SpaceXMonitor.e(TAG, "delete tempFile fail");
                }
            }
            fos = new FileOutputStream(tempFile);
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            oos.writeObject(content);
            oos.flush();
            // Closing here pushes the buffered bytes through to the file before the rename step
            // below runs.
            oos.close();
        } catch (Throwable e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("persistentObject fail", e));
            // With success false the old index file is left untouched, and the partial .tmp stays
            // until the next write deletes it.
            success = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != oos) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        try {
            if (success) {
                File indexFile = new File(getExternalFilesDir(groupName), indexName);
                // The old index is deleted before the rename so renameTo does not depend on
                // replacing an existing file; a failed delete or rename is only logged, not
                // reported to the caller.
                if (indexFile.exists()) {
                    boolean delRst = indexFile.delete();
                    if (!delRst) {
                        SpaceXMonitor.e(TAG, "delete indexFile fail");
                    }
                }
                if (!tempFile.renameTo(indexFile)) {
                    SpaceXMonitor.e(TAG, "rename tempFile fail");
                }
            }
        } finally {
            mRWLock.writeLock().unlock();
        }
    }

    //还原持久化文件
    public static <T> T restoreObject(String groupName, String indexName) {
        // Readers run alongside each other but wait for any persistentObject or clearCacheFile in
        // progress.
        mRWLock.readLock().lock();
        File indexFile;
        T t = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;


        try {
            indexFile = new File(getExternalFilesDir(groupName), indexName);
            if (!indexFile.exists()) {
                // Returning inside try still runs finally, so the read lock is released; the
                // caller cannot tell this null from a failed read or a stored null.
                return null;
            }

            fis = new FileInputStream(indexFile);
            // CacheObjectInputStream rejects classes outside its allowed prefixes with an
            // InvalidClassException, which the catch below turns into a null result.
            ois = new CacheObjectInputStream(new BufferedInputStream(fis));

            // The cast is unchecked because of erasure, so a stored object of another type fails
            // only later, where the caller uses it as T.
            t = (T) ois.readObject();

            ois.close();
        } catch (Throwable e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("restoreObject fail", e));
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            mRWLock.readLock().unlock();
        }
        return t;
    }

    /**
     * Replaces toFile with a byte-for-byte copy of fromFile in 2048-byte chunks; errors are
     * logged, not thrown, so a failure can leave toFile partly written or missing.
     */
    private static void copyfile(File fromFile, File toFile) {
        SpaceXMonitor.d(TAG, "copyfile:fromFile=" + fromFile + ",toFile=" + toFile);

        FileInputStream fisfrom = null;
        FileOutputStream fosto = null;

        try {
            if (toFile.exists()) {
                boolean delRst = toFile.delete();
                if (!delRst) {
                    SpaceXMonitor.e(TAG, "delete toFile fail");
                }
            }
            fisfrom = new FileInputStream(fromFile);
            fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[2048];
            int c;
            // read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
            // does not return 0.
            while ((c = fisfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosto.flush();
        } catch (Throwable e) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("copyfile", e));
        } finally {
            if (fisfrom != null) {
                try {
                    fisfrom.close();
                } catch (Exception e) {
                    SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("close fisfrom", e));
                }
            }
            if (fosto != null) {
                try {
                    fosto.close();
                } catch (Exception e) {
                    SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("close fosto", e));
                }
            }
        }
    }

    private static File getCacheFilesDir() {
        return AppUtil.getApplication().getExternalCacheDir();
    }


    /**
     * Resolves spaceXSonDir under the app's external files directory, creating it if absent, and
     * returns null when there is no application or no external files directory.
     */
    private static File getExternalFilesDir(String spaceXSonDir) {
        if (AppUtil.getApplication() == null) {
            SpaceXMonitor.e(TAG, "getExternalFilesDir contet null");
            return null;
        }

        File parentDir = AppUtil.getApplication().getExternalFilesDir(null);
        if (parentDir == null) {
            SpaceXMonitor.e(TAG, "getExternalFilesDir path null");
            return null;
        }
        // This is plain concatenation, so the argument must begin with a separator, as
        // getStorePath and getStoreOrangePath provide.
        String fullPath = parentDir.getAbsolutePath() + spaceXSonDir;

        File dirFile = new File(fullPath);
        if (!dirFile.exists()) {
            boolean mdRst = dirFile.mkdirs();
            if (mdRst) {
                SpaceXMonitor.d(TAG, "create ExternalFilesDir = " + fullPath);
            } else {
                SpaceXMonitor.e(TAG, "getExternalFilesDir create fail");
            }
        }
        // The directory is returned even when mkdirs failed, so callers only see that failure when
        // opening a file inside it.
        return dirFile;

    }

    /**
     * Deletes children before their directory, since File.delete fails on a non-empty directory.
     * The first child that can't be deleted stops the walk and returns false, leaving the
     * remaining entries in place; a plain file is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (null == dir) {
            SpaceXMonitor.e(TAG, "deleteDir null");
            return false;
        }

        boolean rst = true;
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();

                if (null != children) {
                    for (String child : children) {
                        boolean success = deleteDir(new File(dir, child));
                        if (!success) {
                            SpaceXMonitor.e(TAG, "deleteDir fail:path=" + child);
                            return false;
                        }
                    }
                }

            }
            rst = dir.delete();
        } catch (Throwable e) {
            rst = false;
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("deleteDir", e));
        }

        return rst;
    }

    public static String getStoreOrangePath(String groupName) {
        // For groupName "feed" on Android, where File.separator is "/", this gives
        // "/spacex_to_orange_dir/feed".
        return SPACEX_TO_ORANGE_DIR + File.separator + groupName;
    }

    /***
     * 还原持久化文件
     * @param groupName 分组名
     * @param indexName 索引名
     * @param <T>泛型
     */
    public static <T> T restoreJSON(String groupName, String indexName) {
        // Locks are keyed by index name alone, so the same indexName used in two groups shares one
        // lock.
        ReentrantReadWriteLock readWriteLock = getLockForOrange(indexName);
        readWriteLock.readLock().lock();

        File indexFile;
        T t = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            indexFile = new File(getExternalFilesDir(groupName), indexName);
            // The finally block still runs and releases the read lock; callers get null alike for
            // a missing file, a failed read or a stored null.
            if (!indexFile.exists()) {
                TLog.loge(TAG, "restoreJSON file is not exists, return");
                return t;
            }

            fis = new FileInputStream(indexFile);
            ois = new CacheObjectInputStream(new BufferedInputStream(fis));

            t = (T) ois.readObject();

            ois.close();
        } catch (Throwable e) {
            TLog.loge(TAG, "restoreJSON: error ", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    TLog.loge(TAG, "restoreJSON: fis close error ", e);
                }
            }
            if (null != ois) {
                try {
                    ois.close();
                } catch (IOException e) {
                    TLog.loge(TAG, "restoreJSON: ois close error ", e);
                }
            }

            readWriteLock.readLock().unlock();
        }

        return t;
    }

    /***
     * 持久化JSON文件
     * @param content 文件内容
     * @param groupName 分组名
     * @param indexName 索引名
     * @param <T>泛型
     */
    public static <T> void persistentJSON(T content, String groupName, String indexName) {
        boolean success;
        // Unlike persistentObject, the group is nested under the spacex_to_orange_dir root, so
        // groupName "feed" writes to the external files directory plus
        // /spacex_to_orange_dir/feed/indexName.
        String groupStoreOrangePath = getStoreOrangePath(groupName);
        ReentrantReadWriteLock readWriteLock = getLockForOrange(indexName);
        // The write lock spans the temp write and the rename below, so a restoreJSON with the same
        // indexName waits until the new file is in place.
        readWriteLock.writeLock().lock();

        File tempFile = null;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            tempFile = new File(getExternalFilesDir(groupStoreOrangePath), indexName + ".tmp");
            if (tempFile.exists()) {
                boolean delTempRst = tempFile.delete();
                if (!delTempRst) {
                    TLog.loge(TAG, "persistentJSON delete tempFile fail");
                }
            }
            fos = new FileOutputStream(tempFile);
            oos = new ObjectOutputStream(new BufferedOutputStream(fos));
            oos.writeObject(content);
            oos.flush();
            oos.close();
            // success is set only after the stream closes cleanly, so any failure during
            // serialization leaves the existing index file alone.
            success = true;
        } catch (Throwable e) {
            TLog.loge(TAG, " persistentJSON fail", e);
            success = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    TLog.loge(TAG, " persistentJSON fos close fail", e);
                }
            }
            if (null != oos) {
                try {
                    oos.close();
                } catch (IOException e) {
                    TLog.loge(TAG, " persistentJSON oos close fail", e);
                }
            }

        }

        try {
            // This repeats the replace step of persistentObject: delete the old index, then rename
            // the .tmp over it, logging either failure.
            if (success) {
                File indexFile = new File(getExternalFilesDir(groupStoreOrangePath), indexName);
                if (indexFile.exists()) {
                    boolean delRst = indexFile.delete();
                    if (!delRst) {
                        TLog.loge(TAG, "persistentJSON delete indexFile fail");
                    }
                }
                if (!tempFile.renameTo(indexFile)) {
                    TLog.loge(TAG, "persistentJSON rename tempFile fail");
                }
            }
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Uses double-checked creation: the unsynchronized get serves the common case, and the second
     * get under the monitor makes two threads racing on a new indexName end up with the same lock.
     */
    private static ReentrantReadWriteLock getLockForOrange(String indexName) {
        ReentrantReadWriteLock lock = sRWLocksForOrange.get(indexName);
        if (lock == null) {
            synchronized (sRWLocksForOrange) {
                lock = sRWLocksForOrange.get(indexName);
                if (lock == null) {
                    lock = new ReentrantReadWriteLock();
                    sRWLocksForOrange.put(indexName, lock);
                }
            }
        }
        return lock;
    }

    /**
     * Reads back only the spacex models and the JSON and java types they hold.
     */
    private static class CacheObjectInputStream extends ObjectInputStream {
        CacheObjectInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            // Strips leading array brackets and an optional L so arrays are checked by element
            // type. For example, "[[Ljava.lang.String;" becomes "java.lang.String;", while a
            // primitive array such as "[I" leaves one letter, which the length check lets through.
            String name = desc.getName().replaceFirst("^\\[+L?", "");
            if (name.length() > 1 && !name.startsWith("java.") && !name.startsWith("com.alibaba.fastjson.")
                    && !name.startsWith("com.alibaba.wireless.spacex.")) {
                throw new InvalidClassException(desc.getName(), "not a spacex cache type");
            }
            return super.resolveClass(desc);
        }
    }
}
