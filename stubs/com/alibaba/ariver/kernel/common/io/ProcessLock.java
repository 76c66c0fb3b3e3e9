// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.io.ProcessLock: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). A lock across processes on the file at the given path.
package com.alibaba.ariver.kernel.common.io;

import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class ProcessLock {
    /** What the constructor was given. */
    public Object[] args = new Object[0];
    private final String path;
    private RandomAccessFile file;
    private FileLock lock;

    public ProcessLock() {
        this.path = null;
    }

    public ProcessLock(String p0) {
        this.args = new Object[]{p0};
        this.path = p0;
    }

    /** Takes the lock without waiting: this lock when it was taken, null when another holds it or there is no file. */
    public synchronized ProcessLock tryLock() {
        if (lock != null) return this;
        if (path == null) return null;
        try {
            file = new RandomAccessFile(path, "rw");
            lock = file.getChannel().tryLock();
        } catch (Exception e) {
            lock = null;
        }
        if (lock == null) {
            close();
            return null;
        }
        return this;
    }

    public synchronized void unlock() {
        if (lock != null) {
            try {
                lock.release();
            } catch (Exception ignored) {
            }
            lock = null;
        }
        close();
    }

    private void close() {
        if (file != null) {
            try {
                file.close();
            } catch (Exception ignored) {
            }
            file = null;
        }
    }
}
