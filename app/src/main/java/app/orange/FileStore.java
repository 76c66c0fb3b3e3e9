/*
 * Stores objects with Java serialization under the app's external files directory. Each save
 * writes the whole object to a ".tmp" sibling and only replaces the target by deleting it and
 * renaming the temp file once writing has fully succeeded. saveJson and loadJson guard each file
 * name with its own ReentrantReadWriteLock from the locks map, obtained through getLock.
 * saveObject and loadObject share the single static lock for every file. Every path is resolved
 * through getExternalDir, which caches the base directory in cacheDir and creates subdirectories
 * on demand. Failures are logged rather than thrown, and loads return null when the file is absent
 * or cannot be read.
 */
package app.orange;

import android.taobao.windvane.extra.uc.PathUtils;

import android.taobao.windvane.jsbridge.api.StringBuilderHelper;
import android.taobao.windvane.jsbridge.api.StringConcatHelper;

import app.logging.LogBridge;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.log.TLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class FileStore {

    private static final String LT = "spacex.FileUtil";

    /**
     * Absolute path of the app's external files directory, filled on the first successful
     * getExternalDir call and reused afterwards; volatile so a value set by one thread is visible
     * to others without locking.
     */
    public static volatile String cacheDir;
    /**
     * One lock shared by saveObject and loadObject for all file names, so saves of different files
     * never overlap with each other, while loads may run together.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Per-file-name locks used by saveJson and loadJson; keyed by file name only, so the same name
     * in two directories shares one lock, and entries are never removed.
     */
    public static final ConcurrentHashMap<String, ReentrantReadWriteLock> locks = new ConcurrentHashMap<>();

    /**
     * 先写入临时文件再重命名，将数据序列化保存到本地
     */
    public static <T> void saveJson(T data, String dirInSDcard, String fileName) {
        // The caller's directory is replaced by the fragment from getOrangeDir before any path is
        // built, so the temp file and the target both sit under that prefixed directory.
        dirInSDcard = FileStore.getOrangeDir(dirInSDcard);
        ReentrantReadWriteLock readWriteLock = getLock(fileName);
        // The write lock is held through both the serialization and the delete-and-rename step and
        // is released only in the finally below, so a loadJson on the same name waits until the
        // swap is done.
        readWriteLock.writeLock().lock();
        File file = null;
        File tempFile = null;
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        boolean complete = true;
        try {
            tempFile = new File(FileStore.getExternalDir(dirInSDcard), fileName + ".tmp");
            // Leftover temp output from an earlier failed save is removed first; if that delete
            // fails it is only logged, and the FileOutputStream below truncates the file anyway.
            if (tempFile.exists() && !tempFile.delete()) {
                TLog.loge(LT, "persistentJSON delete tempFile fail");
            }
            fileOutputStream = new FileOutputStream(tempFile);
            objectOutputStream = new ObjectOutputStream(new BufferedOutputStream(fileOutputStream));
            objectOutputStream.writeObject(data);
            objectOutputStream.flush();
            objectOutputStream.close();
            // Reached only after writeObject, flush and close all succeeded; any Throwable before
            // this, such as a NotSerializableException, sets complete to false so the existing
            // target is left untouched.
            complete = true;
        } catch (Throwable cause) {
            TLog.loge(LT, " persistentJSON fail", cause);
            complete = false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    TLog.loge(LT, " persistentJSON fos close fail", e);
                }
            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    TLog.loge(LT, " persistentJSON oos close fail", e);
                }
            }
        }

        try {
            if (complete) {
                // Runs only for a complete write: the old target is deleted, then the temp file is
                // renamed into its place, with each failure logged rather than thrown.
                file = new File(FileStore.getExternalDir(dirInSDcard), fileName);
                if (file.exists() && !file.delete()) {
                    TLog.loge(LT, "persistentJSON delete indexFile fail");
                }
                if (!tempFile.renameTo(file)) {
                    TLog.loge(LT, "persistentJSON rename tempFile fail");
                }
            }
        } finally {
            readWriteLock.writeLock().unlock();
        }

    }

    /**
     * Takes the per-name read lock, so several loads of one name run together but never during a
     * saveJson of it. The directory is used exactly as passed. The cast to T is unchecked and
     * erased, so a type mismatch only surfaces as a ClassCastException where the caller stores the
     * result.
     */
    public static <T> T loadJson(String dirInSDcard, String fileName) {
        ReentrantReadWriteLock readWriteLock = getLock(fileName);
        readWriteLock.readLock().lock();
        T cache = null;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            File file = new File(FileStore.getExternalDir(dirInSDcard), fileName);
            // This early return still passes through the finally block, which releases the read
            // lock.
            if (!file.exists()) {
                TLog.loge(LT, "restoreJSON file is not exists, return");
                return null;
            }
            fileInputStream = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(new BufferedInputStream(fileInputStream));
            cache = (T) objectInputStream.readObject();
            objectInputStream.close();
            try {
                fileInputStream.close();
            } catch (IOException e) {
                TLog.loge(LT, "restoreJSON: fis close error ", e);
            }
            try {
                objectInputStream.close();
            } catch (IOException e) {
                TLog.loge(LT, "restoreJSON: ois close error ", e);
            }
        } catch (Throwable cause) {
            // Any failure, including a corrupted stream or a class that cannot be found, is logged
            // and leaves cache at null, so the caller sees the same result as for a missing file.
            TLog.loge(LT, "restoreJSON: error ", cause);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    TLog.loge(LT, "restoreJSON: fis close error ", e);
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    TLog.loge(LT, "restoreJSON: ois close error ", e);
                }
            }
            // The unlock comes last in finally so the read lock is released on every path,
            // including the early return.
            readWriteLock.readLock().unlock();
        }
        return cache;
    }


    /**
     * 保存对象到对应文件，使用 ObjectOutputStream 序列化存储
     * 文件读写带ReentrantReadWriteLock机制，一次只有一个操作
     * 若已有文件则覆盖存储
     *
     * @param obj       需要存储的对象
     * @param directory 想要存放的路径
     * @param fileName  待写入的文件名
     */
    public static <T> void saveObject(T obj, String directory, String fileName) {
        System.currentTimeMillis();
        boolean complete = false;
        // Uses the shared static lock, not a per-name lock, so this save excludes every saveObject
        // and loadObject call on any file.
        lock.writeLock().lock();
        ObjectOutputStream dataOutput = null;
        FileOutputStream fileOutputStream = null;
        File tempFile = null;
        try {
            tempFile = new File(FileStore.getExternalDir(directory), fileName + ".tmp");
            if (tempFile.exists() && !tempFile.delete()) {
                LogBridge.logDebug(LT, "delete tempFile fail");
            }
            fileOutputStream = new FileOutputStream(tempFile);
            dataOutput = new ObjectOutputStream(new BufferedOutputStream(fileOutputStream));
            dataOutput.writeObject(obj);
            dataOutput.flush();
            dataOutput.close();
            complete = true;
        } catch (Throwable cause) {
            LogBridge.logDebug(LT, OrangeUtils.formatException("persistentObject fail", cause));
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (dataOutput != null) {
                try {
                    dataOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        try {
            // complete is true only when writeObject, flush and close all succeeded; otherwise the
            // previous file stays in place.
            if (complete) {
                File file = new File(FileStore.getExternalDir(directory), fileName);
                if (file.exists()) {
                    if (!file.delete()) {
                        LogBridge.logDebug(LT, "delete indexFile fail");
                    }
                }
                if (!tempFile.renameTo(file)) {
                    LogBridge.logDebug(LT, "rename tempFile fail");
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 从本地读取对象进行反序列化，读取时持有读锁
     *
     * @param fileName 保存对象的文件名
     * @return 从本地文件反序列化得到的对象值，文件不存在时返回 null
     */
    public static <T> T loadObject(String dir, String fileName) {
        // Holds the shared read lock, so this never runs while any saveObject is replacing a file;
        // a missing file or any read error yields null.
        Object obj = null;
        lock.readLock().lock();
        FileInputStream fis = null;
        ObjectInputStream dataInput = null;
        try {
            File file = new File(FileStore.getExternalDir(dir), fileName);
            if (!file.exists()) {
                return null;
            }
            fis = new FileInputStream(file);
            dataInput = new ObjectInputStream(new BufferedInputStream(fis));
            obj = dataInput.readObject();
            dataInput.close();
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                dataInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable cause) {
            LogBridge.logDebug(LT, OrangeUtils.formatException("restoreObject fail", cause));
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (dataInput != null) {
                try {
                    dataInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            lock.readLock().unlock();
        }
        return (T) obj;
    }

    /**
     * Returns null when no Application is available or when getExternalFilesDir gives null, which
     * happens while external storage is unavailable. The subdirectory is created on demand, and
     * the File is returned even when mkdirs fails.
     */
    public static File getExternalDir(String dir) {
        if (AppUtil.getApplication() == null) {
            LogBridge.logDebug(LT, "getExternalFilesDir contet null");
        } else {
            // The check and the assignment are not synchronized, so concurrent first calls may
            // each resolve the path, but they store the same value.
            if (cacheDir == null) {
                File file = AppUtil.getApplication().getExternalFilesDir(null);
                if (file == null) {
                    LogBridge.logDebug(LT, "getExternalFilesDir path null");
                    return null;
                } else {
                    cacheDir = file.getAbsolutePath();
                }
            }

            String p = StringConcatHelper.concat(cacheDir, dir);
            File externalFilesDir = new File(p);
            if (!externalFilesDir.exists()) {
                if (externalFilesDir.mkdirs()) {
                    LogBridge.logInfo(LT, "create ExternalFilesDir = " + p);
                } else {
                    LogBridge.logDebug(LT, "getExternalFilesDir create fail");
                }

            }
            return externalFilesDir;
        }
        return null;
    }

    public static File[] listFilesIn(String dir) {
        File file = FileStore.getExternalDir(dir);
        // File.listFiles itself returns null when the path is not a readable directory, so only
        // the unresolved-base case is turned into an empty array here.
        return file == null ? new File[0] : file.listFiles();
    }

    /**
     * Double-checked creation: the lock-free get serves existing entries, and the synchronized
     * re-check makes two first callers for the same path, e.g. two saves of "a.dat", receive the
     * same lock instance.
     */
    public static ReentrantReadWriteLock getLock(String path) {
        ReentrantReadWriteLock readWriteLock = locks.get(path);
        if (readWriteLock == null) {
            synchronized (locks) {
                readWriteLock = locks.get(path);
                if (readWriteLock == null) {
                    readWriteLock = new ReentrantReadWriteLock();
                    locks.put(path, readWriteLock);
                }
            }
        }
        return readWriteLock;
    }

    /**
     * Builds the directory fragment that saveJson prefixes to its caller's directory.
     */
    public static String getOrangeDir(String file) {
        return StringBuilderHelper.build(new StringBuilder("/spacex_to_orange_dir"), File.separator, file);
    }

    public static String getDataDir(String file) {
        return PathUtils.join("/spacex_dir/", file);
    }

}
