/*
 * Holds the shared resources for uploads: the application context, a disk cache named from
 * "MediaService", a thread pool, the map of active tasks and an optional token generator. Builder
 * collects the context, generator and pool settings, creates the default executor in build(), and
 * passes itself to the constructor. The constructor also calls SidTokenManager.init, so the token
 * store is loaded as soon as an engine exists.
 */
package com.alibaba.sdk.android.media.upload;

import android.content.Context;

import com.alibaba.sdk.android.media.core.Config;
import com.alibaba.sdk.android.media.utils.Cache;
import com.alibaba.sdk.android.media.utils.ExecutorFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * 上传核心管理类.
 */
public final class UploadEngine {
    public final Cache<byte[]> mCache;
    public final Context mContext;
    public final ExecutorService mService;
    /**
     * Active tasks keyed by upload task id, read by UploadImpl.getTask for cancel, pause and
     * resume.
     */
    public final HashMap<String, UploadTaskImpl> mTasks;

    /**
     * Not final: UploadImpl.init can fill it in later when the engine was built without one.
     */
    public TokenGenerator mTokenGenerator;

    public UploadEngine(Builder builder) {
        this.mContext = builder.mContext;
        this.mService = builder.mService;
        this.mTasks = new HashMap<>();
        // The cache directory name is the lower-cased "mediaservice", using the default locale.
        this.mCache = new Cache.DiskBasedCache(mContext, "MediaService".toLowerCase(Locale.getDefault()));
        this.mTokenGenerator = builder.mTokenGenerator;
        // Runs on every engine construction and reloads every stored token from preferences.
        SidTokenManager.init(mContext);
    }

    /**
     * 执行接口{@link Runnable}.
     *
     * @param runnable {@link Runnable}
     */
    public void submit(final Runnable runnable) {
        // The returned Future is discarded, so results and exceptions of the runnable are not seen
        // here.
        mService.submit(runnable);
    }

    /**
     * {@link UploadEngine}  的构造{@link Builder}.
     */
    public static class Builder {

        /**
         * 上传线程池.
         */
        private ExecutorService mService;

        /**
         * 线程池优先级.
         */
        private int mThreadPriority = Config.UPLOAD_THREAD_PRIORITY;

        /**
         * 线程池大小.
         */
        private int mThreadPoolSize = Config.UPLOAD_THREAD_POOL_SIZE;

        /**
         * Application Context.
         */
        private Context mContext;

        /**
         * token生成器 .
         */
        private TokenGenerator mTokenGenerator;

        /**
         * 构造器.
         *
         * @param context {@link android.content.Context}
         */
        public Builder(final Context context, TokenGenerator tokenGenerator) {
            // Only the application context is kept, not the caller's own Context.
            this.mContext = context.getApplicationContext();
            this.mTokenGenerator = tokenGenerator;
        }

        /**
         * 创建{@link UploadEngine}.
         *
         * @return {@link UploadEngine}
         */
        public UploadEngine build() {
            // Fills the executor before the constructor copies mService, which the constructor
            // needs to be non-null.
            initEmptyFieldsWithDefaultValues();
            return new UploadEngine(this);
        }

        /**
         * 线程池大小.大的话 同时上传的分片数量就多.
         *
         * @param size 池的大小.
         * @return {@link Builder}
         */
        public Builder threadPoolSize(final int size) {
            // No bounds check here. The value goes to ExecutorFactory as given.
            this.mThreadPoolSize = size;
            return this;
        }

        /**
         * 线程池优先级.
         *
         * @param priority 优先级.
         * @return {@link Builder}
         */
        public Builder threadPriority(final int priority) {
            // Clamped to 1..10, so 0 becomes 1 and 15 becomes 10.
            this.mThreadPriority = Math.min(Math.max(1, priority), 10);
            return this;
        }

        /**
         * 如果没有初始化上传处理线程池则启用默认处理.
         */
        private void initEmptyFieldsWithDefaultValues() {
            // Nothing in the shown Builder sets mService, so build() always creates the pool here
            // from the chosen size and priority.
            if (mService == null) {
                mService = ExecutorFactory.createExecutor(mThreadPoolSize, mThreadPriority);
            }
        }
    }
}
