/*
 * Serves byte reads of a remote source through a local cache, blocking callers until the bytes
 * they asked for have been downloaded. The read loop starts a background reader, waits up to 500
 * ms on sourceDataLock, and checks an error counter that the reader increments. The reader opens
 * the source either at a span range supplied by the cache or at the end of the cached data, then
 * appends 8 KB chunks under stopLock and wakes the waiters after each chunk. Shutdown sets the
 * stop flag and closes the cache under the same stopLock, so an append cannot follow the close.
 * Download progress is reported as a percentage through overridable hooks.
 */
package com.taobao.taobaoavsdk.spancache.library;

import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.util.AVSDKExecutorServiceUtils;
import com.taobao.taobaoavsdk.util.AndroidUtils;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Proxy for {@link Source} with caching support ({@link Cache}).
 */
class ProxyCache {

    /**
     * With a limit of 1, a single failed reader attempt makes the next check in read throw.
     */
    private static final int MAX_READ_SOURCE_ATTEMPTS = 1;

    private final Source source;
    private final Cache cache;
    private final Object sourceDataLock = new Object();
    private final Object stopLock = new Object();
    /**
     * Used only when the common thread pool is off; its state decides whether a new dedicated
     * reader thread is started.
     */
    private volatile Thread sourceReaderThread = null;

    private volatile boolean stopped;
    /**
     * -1 means nothing has been reported yet, so the first computed percentage always counts as a
     * change.
     */
    private volatile int percentsAvailable = -1;

    private volatile ThreadPoolExecutor sourceReaderThreadPool;

    /**
     * Gate for the pooled reader: true means no pooled reader is running. compareAndSet claims it,
     * and SourceReaderRunnable sets it back once readSource returns.
     */
    private AtomicBoolean mFinshReadProxyCache = new AtomicBoolean(true);
    /**
     * Incremented on the reader thread; read and reset on the caller's thread in read.
     */
    private final AtomicInteger readSourceErrorsCount;

    protected HttpProxyCacheServer proxyCacheServer;

    public ProxyCache(Source source, Cache cache, HttpProxyCacheServer proxyCacheServer) {
        this.source = Preconditions.checkNotNull(source);
        this.cache = Preconditions.checkNotNull(cache);
        this.proxyCacheServer = proxyCacheServer;
        this.readSourceErrorsCount = new AtomicInteger();
    }
    
    /**
     * Reads cache or source.
     */
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        ProxyCacheUtils.assertBuffer(buffer, offset, length);

        // The loop keeps fetching until the range is cached, the cache is complete, or the proxy
        // is stopped. A read whose end passes getFileSize() waits only for the bytes up to the
        // end of the file.
        while (!cache.isCompleted() && offset < cache.getFileSize() && !cache.hasData((int) offset, (int) Math.min(length, cache.getFileSize() - offset)) && !stopped) {
            readSourceAsync((int) offset);
            waitForSourceData();
            checkReadSourceErrorsCount();
        }
        // Also reached when stopped is set, so the requested range may not be fully cached at this
        // point.
        int readBytes = cache.read(buffer, offset, length);
        // Completion can be seen here without any callback having reported 100, for example when
        // the last chunk reported 99, so 100 is reported once here.
        if (cache.isCompleted() && percentsAvailable != 100) {
            percentsAvailable = 100;
            onCachePercentsAvailableChanged(100);
        }
        return readBytes;
    }

    private void checkReadSourceErrorsCount() throws ProxyCacheException {
        int errorCount = readSourceErrorsCount.get();
        // The counter is reset before throwing so that a later read starts from zero errors.
        if (errorCount >= MAX_READ_SOURCE_ATTEMPTS) {
            readSourceErrorsCount.set(0);
            throw new ProxyCacheException("Error reading source " + errorCount + " times");
        }
    }

    public void shutdown() {
        synchronized (stopLock) {
            try {
                // Setting the flag inside stopLock means a reader that holds the lock for an
                // append finishes that append before the cache is closed.
                stopped = true;
                if (sourceReaderThread != null) {
                    // The interrupt makes isStopped true for the dedicated thread; pooled readers
                    // are not interrupted and see only the stopped flag.
                    sourceReaderThread.interrupt();
                }
                if (cache != null) {
                    cache.close();
                }
            } catch (ProxyCacheException e) {
                onError(e);
            }
        }
    }

    /**
     * Synchronized so that concurrent read calls cannot start two readers at once.
     */
    private synchronized void readSourceAsync(int offset) throws ProxyCacheException {
        // Computed before the branch, but only the dedicated-thread path uses it.
        boolean readingInProgress = sourceReaderThread != null && sourceReaderThread.getState() != Thread.State.TERMINATED;
        // The remote config is read on every call; with the default "false" a dedicated thread is
        // used.
        String useOriginExecutorService = OrangeConfig.getInstance().getConfig("DWInteractive", "useAVSDKCommonThreadPool", "false");
        boolean useCommonThreadPool = AndroidUtils.parseBoolean(useOriginExecutorService);
        if (useCommonThreadPool) {
            sourceReaderThreadPool = (ThreadPoolExecutor) AVSDKExecutorServiceUtils.getAVSDKExecutorService();
            if (!stopped && !cache.isCompleted() && mFinshReadProxyCache.compareAndSet(true, false)) {
                sourceReaderThreadPool.submit(new SourceReaderRunnable(offset));
            }
        } else {
            if (!stopped && !cache.isCompleted() && !readingInProgress) {
                sourceReaderThread = new Thread(new SourceReaderRunnable(offset), "Source reader for " + source);
                sourceReaderThread.start();
            }
        }
    }

    private void waitForSourceData() throws ProxyCacheException {
        synchronized (sourceDataLock) {
            try {
                // The wait is timed, so if a notify is missed the loop in read re-checks the cache
                // after 500 ms.
                sourceDataLock.wait(500);
            } catch (InterruptedException e) {
                throw new ProxyCacheException("Waiting source data is interrupted!", e);
            }
        }
    }

    /**
     * Called on the reader thread after each chunk and once more in finally, even after an error,
     * so waiters wake up and see the error count.
     */
    private void notifyNewCacheDataAvailable(long cacheAvailable, long sourceAvailable) {
        onCacheAvailable(cacheAvailable, sourceAvailable);

        synchronized (sourceDataLock) {
            sourceDataLock.notifyAll();
        }
    }

    protected void onCacheAvailable(long cacheAvailable, long sourceLength) {
        boolean zeroLengthSource = sourceLength == 0;
        // Example: 300 of 1200 bytes gives 25. A zero-length source counts as 100. A negative
        // (unknown) length produces a value that is stored but never reported.
        int percents = zeroLengthSource ? 100 : (int) ((cacheAvailable * 100) / sourceLength);
        boolean percentsChanged = percents != percentsAvailable;
        boolean sourceLengthKnown = sourceLength >= 0;
        if (sourceLengthKnown && percentsChanged) {
            onCachePercentsAvailableChanged(percents);
        }
        percentsAvailable = percents;
    }

    private void readSource(int offset) {
        // Stays -1 if opening fails, which onCacheAvailable treats as an unknown length.
        int sourceAvailable = -1;
        int readBytes;
        if (HttpProxyCacheServer.isSupportSpanCache()) {
            int cacheOffset = offset;
            try {
                int[] dataRange = new int[2];
                // Fills dataRange with the start and end of the span to fetch. A false result
                // counts as one read error, and finally still closes the source and notifies
                // waiters.
                boolean isOk = cache.getRequestRange(offset, dataRange);
                int rangeStart = dataRange[0];
                int rangeEnd = dataRange[1];

                if (!isOk) {
                    readSourceErrorsCount.incrementAndGet();
                    onError(new ProxyCacheException("ProxyCache readSource getRequestRange error " + source));
                    return;
                }
                cache.seekTo(offset);
                source.open(rangeStart, rangeEnd, false);
                // cacheOffset tracks the absolute position for progress and starts at the
                // requested offset, not at rangeStart.
                sourceAvailable = cache.getMaxCacheOffset(cacheOffset);
                byte[] buffer = new byte[8192];
                while ((readBytes = source.read(buffer)) != -1) {
                    synchronized (stopLock) {
                        // Returning here skips tryComplete; finally still closes the source and
                        // notifies.
                        if (isStopped()) {
                            return;
                        }
                        cache.append(buffer, readBytes);

                    }
                    cacheOffset += readBytes;
                    notifyNewCacheDataAvailable(cacheOffset, sourceAvailable);
                }
                tryComplete();
            } catch (Throwable e) {
                readSourceErrorsCount.incrementAndGet();
                String errorMsg = "ProxyCache readSource Throwable " + e;
                Log.e("AVSDK",errorMsg);
                onError(e);
            } finally {
                closeSource();
                notifyNewCacheDataAvailable(cacheOffset, sourceAvailable);
            }
        } else {
            try {
                offset = cache.getMaxCacheOffset(offset);//拿到上次缓存结束的点作为这次开始的点（offset是准备开始缓存的点）
                source.open(offset, false);//打开数据源
                sourceAvailable = (int) source.length();
                byte[] buffer = new byte[8192];//每次读取8K
                while ((readBytes = source.read(buffer)) != -1) {
                    synchronized (stopLock) {//控制stop状态
                        if (isStopped()) {
                            return;
                        }
                        cache.append(buffer, readBytes);//将读到的数据写入缓存
                    }
                    offset += readBytes;//更新已缓存数据的位置
                    notifyNewCacheDataAvailable(offset, sourceAvailable);//通知等待数据的线程
                }
                tryComplete();//如果缓存的数据达到了我们数据总大小，那么告诉缓存机制“你可以结束了”
            } catch (Throwable e) {
                readSourceErrorsCount.incrementAndGet();//计数+1
                String errorMsg = "ProxyCache readSource Throwable " + e;
                Log.e("AVSDK",errorMsg);
                onError(e);
            } finally {
                //关闭数据源并通知
                closeSource();
                notifyNewCacheDataAvailable(offset, sourceAvailable);
            }
        }
    }

    private void tryComplete() throws ProxyCacheException {
        synchronized (stopLock) {
            // Completes only when the cached size equals the full source length, so a partial span
            // download leaves the cache open for later readers.
            if (!isStopped() && cache != null & cache.getCacheSize() == source.length()) {
                cache.complete();
            }
        }
    }

    private boolean isStopped() {
        // The interrupt check covers the dedicated thread; the stopped flag covers pooled threads.
        return Thread.currentThread().isInterrupted() || stopped;
    }

    /**
     * Close errors are passed to onError instead of propagating, so the finally block in
     * readSource still notifies waiters.
     */
    private void closeSource() {
        try {
            source.close();
        } catch (ProxyCacheException e) {
            onError(new ProxyCacheException("Error closing source " + source, e));
        } catch (Exception e) {
            onError(new Exception("close source unknown exception " + source, e));
        }
    }

    /**
     * Final and empty, so errors passed here are dropped; reader failures reach callers only
     * through readSourceErrorsCount.
     */
    protected final void onError(final Throwable e) {
    }

    /**
     * Hook called with a value from 0 to 100 when progress changes; it does nothing here.
     */
    protected void onCachePercentsAvailableChanged(int percents) {
    }

    private class SourceReaderRunnable implements Runnable {

        /**
         * Fixed at construction; each reader attempt creates a new runnable.
         */
        private int mOffset;

        public SourceReaderRunnable(int offset) {
            this.mOffset = offset;
        }

        @Override
        public void run() {
            readSource(mOffset);
            // readSource catches Throwable, so this runs after any attempt and reopens the gate
            // for the next pooled reader.
            mFinshReadProxyCache.set(true);
        }
    }

}
