/*
 * Counts reads, writes and bytes per open file descriptor for paths that FilePathFilter accepts,
 * with separate totals for calls made on the Android main thread. putFdMapping registers a
 * descriptor, and increaseRead and increaseWrite update only registered ones. report sends one
 * bean per active descriptor and then zeroes its counters, so each report covers the interval
 * since the previous one.
 */
package com.taobao.barrier.biz.io;

import android.os.Looper;

import com.taobao.barrier.util.report.StatisticsPool;

import java.io.FileDescriptor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FdMap {
    private static final String TAG = FdMap.class.getSimpleName();
    private static final int INIT_SIZE = 128;
    /**
     * Keyed by the FileDescriptor instance, with INIT_SIZE as the initial capacity; the concurrent
     * map lets registering, counting and reporting callers share it.
     */
    private ConcurrentHashMap<FileDescriptor, FdStats> mMap = new ConcurrentHashMap<>(INIT_SIZE);

    public void putFdMapping(FileDescriptor fd, String filePath) {
        if (fd == null || filePath == null) {
            return;
        }

        if (!FilePathFilter.needMonitor(filePath)) {
            return;
        }

        // Registering a descriptor again replaces its stats with fresh zeroed counters.
        mMap.put(fd, new FdStats(filePath));
    }


    public void clear() {
        mMap.clear();
    }


    public void resetCounters() {
        for (Map.Entry<FileDescriptor, FdStats> entry : mMap.entrySet()) {
            FdStats stats = entry.getValue();
            if (stats != null) {
                stats.resetCounters();
            }
        }
    }

    public void increaseRead(FileDescriptor fd, long length) {
        // Descriptors never registered, including those whose path the filter rejected, are
        // silently ignored.
        if (!mMap.containsKey(fd)) {
            return;
        }

        FdStats stats = mMap.get(fd);
        if (stats != null) {
            stats.increaseRead(length);
        }
    }

    public void increaseWrite(FileDescriptor fd, long length) {
        if (!mMap.containsKey(fd)) {
            return;
        }

        FdStats stats = mMap.get(fd);
        if (stats != null) {
            stats.increaseWrite(length);
        }
    }

    public void report(StatisticsPool pool, String activity, String proc) {
        FileIOStatisticsBean fileStatsBean = new FileIOStatisticsBean();
        for (Map.Entry<FileDescriptor, FdStats> entry : mMap.entrySet()) {
            FdStats stats = entry.getValue();
            if (stats != null) {
                if (stats.needReport()) {
                    fileStatsBean.setData(activity,
                            proc,
                            stats.filePath,
                            stats.getReads(),
                            stats.getReadsUI(),
                            stats.getWrites(),
                            stats.getWritesUI(),
                            stats.getReadBytes(),
                            stats.getReadBytesUI(),
                            stats.getWriteBytes(),
                            stats.getWriteBytesUI());
                    pool.report(fileStatsBean);
                }
                // Resetting after every pass, reported or not, makes each report an interval
                // count: 3 reads give reads=3 in this report, and 1 more read later reports 1.
                stats.resetCounters();
            }
        }
    }

    /**
     * Running totals for one descriptor; the UI fields repeat the plain ones but only for calls
     * made on the main looper's thread.
     */
    static class FdStats {
        private volatile long reads;
        private volatile long writes;
        private volatile long readsUI;
        private volatile long writesUI;
        private volatile long readBytes;
        private volatile long readBytesUI;
        private volatile long writeBytes;
        private volatile long writeBytesUI;
        private String filePath;

        public FdStats(String filePath) {
            this.filePath = filePath;
        }

        public void increaseRead(long length) {
            ++reads;
            // A non-positive length, such as -1 at end of stream, still counts as an operation but
            // adds no bytes: increaseRead(-1) bumps reads by 1 and leaves readBytes unchanged.
            if (length > 0) {
                readBytes += length;
            }
            // True only on the main thread; a thread without a looper gets null from myLooper and
            // is not counted as UI.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ++readsUI;
                if (length > 0) {
                    readBytesUI += length;
                }
            }
        }

        public void increaseWrite(long length) {
            ++writes;
            if (length > 0) {
                writeBytes += length;
            }
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ++writesUI;
                if (length > 0) {
                    writeBytesUI += length;
                }
            }
        }

        public long getReads() {
            return reads;
        }

        public long getWrites() {
            return writes;
        }

        public long getReadsUI() {
            return readsUI;
        }

        public long getWritesUI() {
            return writesUI;
        }

        void resetCounters() {
            reads = writes = readsUI = writesUI = 0;
            readBytes = readBytesUI = 0;
            writeBytes = writeBytesUI = 0;
        }

        boolean needReport() {
            // A descriptor with no operations since the last reset is skipped by report.
            return reads > 0 || writes > 0;
        }

        public long getReadBytes() {
            return readBytes;
        }

        public long getReadBytesUI() {
            return readBytesUI;
        }

        public long getWriteBytes() {
            return writeBytes;
        }

        public long getWriteBytesUI() {
            return writeBytesUI;
        }
    }


}
