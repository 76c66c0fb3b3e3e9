/*
 * Defines a key-value cache and provides a disk implementation that keeps each entry as one file
 * in a root directory, named from hashes of the key. The implementation tracks the total size of
 * its files in mTotalSize, starting from the files already present, and updates it on put, remove
 * and clear. Before each write it deletes files until the total plus the new entry falls under 90
 * percent of the size limit. put, remove and clear are synchronized on the cache, while get and
 * exists are not.
 */
package com.alibaba.sdk.android.media.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 实现自缓存
 */
public interface Cache<T> {

    /**
     * 存数据
     */
    boolean put(String key, T data);

    /**
     * 移除东西
     */
    boolean remove(String key);

    /**
     * 取东西
     */
    T get(String key);

    /**
     * 如果存在就返回 true 如果不存在就返回 false
     */
    boolean exists(String key);

    /**
     * 清除数据
     */
    void clear();

    /**
     * 对每个文件执行的操作
     */
    interface Process<T> {
        /**
         * Callback run once per file by DiskBasedCache.listFiles; the cache uses it to sum sizes,
         * prune and clear.
         */
        void perform(T t);
    }


    final class DiskBasedCache implements Cache<byte[]> {

        private static final String TAG = "DiskBasedCache";
        /**
         * 20M 默认这么大
         */
        private static final int DEFAULT_DISK_USAGE_BYTES = 20 * 1024 * 1024;

        /**
         * Pruning starts once the total would reach this share of the limit: 20 MiB times 0.9 is
         * 18,874,368 bytes.
         */
        private static final float HYSTERESIS_FACTOR = 0.9f;

        /**
         * The root directory to use for the cache.
         */
        private final File mRootDirectory;
        /**
         * The maximum size of the cache in bytes.
         */
        private final int mMaxCacheSizeInBytes;

        /**
         * Sum of file lengths in the cache directory as this object last saw them, kept as an int.
         */
        private int mTotalSize = 0;

        public DiskBasedCache(Context context, String cacheDir) {
            this(new File(context.getCacheDir(), cacheDir), DEFAULT_DISK_USAGE_BYTES);
        }

        public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
            mRootDirectory = rootDirectory;
            mMaxCacheSizeInBytes = maxCacheSizeInBytes;

            if (!mRootDirectory.exists()) {
                mRootDirectory.mkdirs();
            }

            // Seeds the running total from files already in the directory so pruning accounts for
            // them.
            listFiles(new Process<File>() {
                @Override
                public void perform(File file) {
                    mTotalSize += file.length();
                }
            });
        }

        /**
         * 遍历取文件方法
         */
        private void listFiles(Process<File> process) {
            if (process == null) {
                throw new IllegalArgumentException("Process must not be null");
            }
            File[] files = mRootDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null)
                        process.perform(file);
                }
            }
        }

        @Override
        public synchronized boolean put(String key, byte[] data) {
            // An entry as large as the whole limit is refused up front and nothing is pruned.
            if (data.length >= mMaxCacheSizeInBytes) {
                MediaLog.d(TAG, "put  data.length >= mMaxCacheSizeInBytes ");
                return false;
            }

            // Pruning needs to happen before we write to the disk.
            pruneIfNeeded(data.length);
            File file = getFileForKey(key);
            long originalLength = file.length();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
                fos.flush();
                fos.close();
                // Adds only the change in length, so overwriting an existing key does not count
                // its old size twice.
                mTotalSize += file.length() - originalLength;
                return true;
            } catch (IOException ioException) {
                MediaLog.printStack(ioException);
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        MediaLog.printStack(e);
                    }
                }
                return false;
            }
        }

        @Override
        public synchronized boolean remove(String key) {
            boolean deleted = true;
            File xfile = getFileForKey(key);
            if (xfile != null) {
                long length = xfile.length();
                // A missing file fails to delete, so remove returns false for a key that has no
                // entry.
                deleted = xfile.delete();
                if (deleted) {
                    mTotalSize -= length;
                }
            }
            return deleted;
        }

        private void pruneIfNeeded(int neededSpace) {
            final int thresholdSize = (int) (mMaxCacheSizeInBytes * HYSTERESIS_FACTOR);
            if ((mTotalSize + neededSpace) < thresholdSize) {
                return;
            }

            // Deletes files in whatever order the directory listing gives until the total plus the
            // needed space drops under the threshold; files that cannot be deleted are skipped and
            // stay counted.
            listFiles(new Process<File>() {
                @Override
                public void perform(File file) {
                    if ((mTotalSize + neededSpace) < thresholdSize) {
                        return;
                    }
                    long length = file.length();
                    boolean deleted = file.delete();
                    if (deleted) {
                        mTotalSize -= length;
                    } else {
                        MediaLog.d(TAG, "Could not delete cache entry for filename=" + file.getName());
                    }
                }
            });
        }

        @Override
        public synchronized void clear() {
            listFiles(new Process<File>() {
                @Override
                public void perform(File file) {
                    file.delete();
                }
            });
            mTotalSize = 0;
        }

        /**
         * Creates a pseudo-unique filename for the specified cache key.
         *
         * @param key The key to generate a file name for.
         * @return A pseudo-unique filename.
         */
        public File getFileForKey(String key) {
            return new File(mRootDirectory, getFilenameForKey(key));
        }

        private String getFilenameForKey(String key) {
            // Hashes each half of the key separately and joins the two decimal hash codes with
            // minus signs removed: for "abcd", "ab" hashes to 3105 and "cd" to 3169, giving
            // "31053169". Different keys can still map to the same name.
            int firstHalfLength = key.length() / 2;
            String localFilename = key.substring(0, firstHalfLength);
            localFilename = String.valueOf(localFilename.hashCode());
            localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
            return localFilename.replaceAll("-", "");
        }

        @Override
        public byte[] get(String key) {
            File file = getFileForKey(key);
            if (!file.isFile() || !file.exists()) {
                return null;
            }
            byte[] data = new byte[(int) file.length()];
            int byteCount = 0;
            FileInputStream fil = null;
            try {
                fil = new FileInputStream(file);
                byteCount = fil.read(data);
            } catch (IOException e) {
                MediaLog.printStack(e);
            }
            if (fil != null) {
                try {
                    fil.close();
                } catch (IOException e) {
                    MediaLog.printStack(e);
                }
            }
            // Returns null both for an empty file and when opening or reading threw, since
            // byteCount then stays 0.
            if (byteCount == 0) {
                return null;
            }
            return data;
        }

        @Override
        public boolean exists(String key) {
            File file = getFileForKey(key);
            return file.isFile() && file.exists();
        }
    }

}
