/*
 * Maps nested lock and unlock calls within one process onto a single java.nio lock on one file,
 * counting shared and exclusive holds per instance. The first hold takes the OS lock through
 * acquireLock; later holds only bump a counter, and unlock releases or downgrades the OS lock when
 * the last hold of a type ends. The file and its channel are opened lazily and kept open between
 * locks. lock and unlock synchronize on the instance, and each lock must be paired with an unlock
 * of the same type.
 */
package filelock;

import com.alibaba.android.dingtalk.anrcanary.base.lock.LockType;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 基于 FileChannel 的可重入文件锁
 */
public final class ProcessFileLock {
    public final File file;
    public RandomAccessFile randomAccessFile;
    public FileChannel fileChannel;
    public FileLock fileLock;
    public int exclusiveLockCount;
    public int sharedLockCount;

    public ProcessFileLock(File file) {
        this.file = file;
        // A creation failure is only logged; the isFile check below then rejects the path, as it
        // also does for an existing directory.
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                ACLog.e(e.getLocalizedMessage(), e);
            }
        }
        if (!this.file.isFile()) {
            throw new IllegalArgumentException("FileLock can only be used on file");
        }
    }

    public final void lock(LockType lockType) {
        synchronized (this) {
            // When the file has been deleted nothing happens: no count changes and no OS lock is
            // taken.
            if (this.file.exists()) {
                if (lockType == LockType.SHARED_LOCK) {
                    // A shared request rides on any hold already in place, including an exclusive
                    // one, since that OS lock already covers it.
                    if (this.sharedLockCount > 0 || this.exclusiveLockCount > 0) {
                        this.sharedLockCount++;
                        return;
                    }
                } else if (this.exclusiveLockCount > 0) {
                    this.exclusiveLockCount++;
                    return;
                }
                boolean lockOK = acquireLock(lockType, true);
                // On failure neither count changes and lock still returns normally.
                if (lockOK) {
                    if (lockType == LockType.SHARED_LOCK) {
                        this.sharedLockCount++;
                    } else {
                        this.exclusiveLockCount++;
                    }
                }
            }
        }
    }

    /**
     * Replaces whatever OS lock is held with one of the requested type, releasing the old one
     * first, so no lock is held between the two steps. The shared form spans 0 to Long.MAX_VALUE,
     * the same whole-file range lock() takes. Returns false when tryLock finds the file held or
     * any error occurs.
     */
    public final boolean acquireLock(LockType lockType, boolean blocking) {
        if (this.fileLock != null) {
            try {
                this.fileLock.release();
            } catch (Throwable t) {
                ACLog.e(t.getLocalizedMessage(), t);
            }
            this.fileLock = null;
        }
        try {
            // The channel is opened once and kept until it is found closed, and is never closed
            // here.
            if (this.randomAccessFile == null || this.fileChannel == null) {
                this.randomAccessFile = new RandomAccessFile(this.file, "rw");
                this.fileChannel = this.randomAccessFile.getChannel();
            }
            if (LockType.EXCLUSIVE_LOCK.equals(lockType)) {
                if (blocking) {
                    this.fileLock = this.fileChannel.lock();
                } else {
                    this.fileLock = this.fileChannel.tryLock();
                }
            } else if (blocking) {
                this.fileLock = this.fileChannel.lock(0, Long.MAX_VALUE, true);
            } else {
                this.fileLock = this.fileChannel.tryLock(0, Long.MAX_VALUE, true);
            }
            return this.fileLock != null;
        } catch (Throwable t2) {
            ACLog.e(t2.getLocalizedMessage(), t2);
            // Only a closed channel is dropped so the next call reopens the file; an open channel
            // is reused after the error.
            if (this.fileChannel != null && !this.fileChannel.isOpen()) {
                this.randomAccessFile = null;
                this.fileChannel = null;
            }
            return false;
        }
    }

    /**
     * Inner releases only decrement a counter; the OS lock changes only when the last hold of the
     * given type ends, and unlocking a type whose count is zero is ignored.
     */
    public final synchronized void unlock(LockType lockType) {
        boolean releaseResult;
        if (this.file.exists()) {
            boolean tryExclusiveLock = false;
            if (LockType.SHARED_LOCK.equals(lockType)) {
                if (this.sharedLockCount == 0) {
                    return;
                }
                // With an exclusive hold outstanding, dropping a shared hold leaves the exclusive
                // OS lock in place.
                if (this.sharedLockCount > 1 || this.exclusiveLockCount > 0) {
                    this.sharedLockCount--;
                    return;
                } else {
                    releaseResult = false;
                }
            } else if (this.exclusiveLockCount == 0) {
                return;
            } else {
                if (this.exclusiveLockCount > 1) {
                    this.exclusiveLockCount--;
                    return;
                } else if (this.sharedLockCount > 0) {
                    tryExclusiveLock = true;
                }
            }
            if (tryExclusiveLock) {
                // Blocking step-down; if another process takes the file first, this waits for it
                // so the shared holders keep an OS lock.
                releaseResult = acquireLock(LockType.SHARED_LOCK, true);
            } else if (this.fileLock != null) {
                try {
                    this.fileLock.release();
                } catch (Throwable t) {
                    ACLog.e(t.getLocalizedMessage(), t);
                }
                this.fileLock = null;
                releaseResult = true;
            } else {
                releaseResult = true;
            }
            // A null fileLock counts as released; if the downgrade fails the count stays, so the
            // exclusive hold is still recorded and a later unlock tries again.
            if (releaseResult) {
                if (LockType.SHARED_LOCK.equals(lockType)) {
                    this.sharedLockCount--;
                } else {
                    this.exclusiveLockCount--;
                }
            }
        }
    }
}
