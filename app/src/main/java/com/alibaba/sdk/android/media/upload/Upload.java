/*
 * Defines the public calls for uploading a file or a byte array, and for cancelling, pausing and
 * resuming uploads by task id. UploadImpl is a lazily created singleton that delegates to one
 * UploadEngine, which init creates once from a Context. Each upload call wraps its arguments in a
 * new UploadTaskImpl, starts it and returns its task id. Cancel, pause and resume find live tasks
 * through the engine's task map.
 */
package com.alibaba.sdk.android.media.upload;

import android.content.Context;

import com.alibaba.sdk.android.media.utils.MediaLog;

import java.io.File;

/**
 * 上传管理类接口.
 */
public interface Upload {

    /**
     * 根据文件路径上传文件。
     *
     * @param file     文件路径.
     * @param listener 用户上传结果回调接口
     * @return 一次上传任务的id
     */
    String upload(final File file, String namespace, final UploadListener listener);

    /**
     * 根据文件路径上传文件。
     *
     * @param file     文件路径.
     * @param options  上传配置.{@link UploadOptions}
     * @param listener 用户上传结果回调接口
     * @return 一次上传任务的id
     */
    String upload(final File file, String namespace, final UploadOptions options, final UploadListener listener);

    /**
     * 上传一段byte[]数据。
     *
     * @param data     需要上传的byte[]
     * @param options  上传配置.{@link UploadOptions}
     * @param listener 用户上传结果回调接口
     * @return 一次上传任务的id
     */
    String upload(final byte[] data, final String dataName, String namespace, final UploadOptions options, final UploadListener listener);

    /**
     * 取消上传任务
     * @param uploadTaskId 上传任务Id
     * @return 是否取消成功
     */
    boolean cancelUpload(String uploadTaskId);

    /**
     * 停止上传任务
     * @param uploadTaskId 上传任务Id
     * @return 是否停止成功
     */
    boolean pauseUpload(String uploadTaskId);

    /**
     * Resumes a task by id, using the listener for its callbacks when one is given.
     */
    void resumeUpload(String uploadTaskId, UploadListener listener);

    /**
     * 依赖于{@link UploadEngine}实现的上传类
     */
    final class UploadImpl implements Upload {

        private static final String TAG = "UploadImpl";

        /**
         * 实例对象.
         */
        private static volatile UploadImpl mImpl;

        /**
         * 上传处理核心{@link UploadEngine}.
         */
        private UploadEngine mEngine;

        /**
         * 获取{@link UploadImpl} 实例对象.
         *
         * @return {@link UploadImpl}
         */
        public static UploadImpl getInstance() {
            if (mImpl == null) {
                synchronized (UploadImpl.class) {
                    if (mImpl == null) {
                        mImpl = new UploadImpl();
                    }
                }
            }
            return mImpl;
        }

        /**
         * 初始化{@link UploadImpl} 中的{@link UploadEngine}.
         *
         * @param context {@link android.content.Context}
         */
        public static void  init(final Context context) {
            init(context, null);
        }

        /**
         * 初始化{@link UploadImpl} 中的{@link UploadEngine}.
         *
         * @param context {@link android.content.Context}
         * @param generator Token生成器 {@link TokenGenerator}
         */
        public static void init(final Context context, TokenGenerator generator) {
            if (context == null) {
                MediaLog.e(TAG, " context can not be initialized with null");
                return;
            }
            // Makes sure mImpl exists before the locked block reads mImpl.mEngine.
            getInstance();
            synchronized (UploadImpl.class) {
                // The engine is built only once. Later init calls cannot replace it and can only
                // add a generator that is still missing.
                if (mImpl.mEngine == null) {
                    mImpl.mEngine = new UploadEngine.Builder(context, generator).build();
                }
                if (mImpl.mEngine.mTokenGenerator == null && generator != null) {
                    mImpl.mEngine.mTokenGenerator = generator;
                }
            }
        }

        /**
         * 上传一段byte[]数据。
         *
         * @param data     需要上传的byte[]
         * @param options  上传配置.{@link UploadOptions}
         * @param listener 用户上传结果回调接口
         * @return 一次上传任务的id
         */
        @Override
        public String upload(final byte[] data, final String dataName, String namespace, final UploadOptions options, final UploadListener listener) {
            // A null options argument falls back to createSimple().
            UploadOptions opt = options == null ? UploadOptions.createSimple() : options;
            // With no listener, no task is created and null is returned.
            if (listener == null) {
                MediaLog.e(TAG, "listener == null");
                return null;
            }
            final UploadTaskImpl uploader = new UploadTaskImpl(namespace, mEngine, data, dataName, opt, listener, null);
            uploader.startUpload();
            return uploader.getUploadTaskId();
        }

        /**
         * 根据文件路径上传文件。
         *
         * @param file     文件路径.
         * @param listener 用户上传结果回调接口
         * @return 一次上传任务的id
         */
        @Override
        public String upload(final File file, String namespace, final UploadListener listener) {
            // Delegates with null options, which become createSimple() in the overload below.
            return upload(file, namespace, null, listener);
        }

        /**
         * 根据文件路径上传文件。
         *
         * @param file     文件路径.
         * @param options  上传配置.{@link UploadOptions}
         * @param listener 用户上传结果回调接口
         * @return 一次上传任务的id
         */
        @Override
        public String upload(final File file, String namespace, final UploadOptions options, final UploadListener listener) {
            UploadOptions opt = options == null ? UploadOptions.createSimple() : options;
            if (listener == null) {
                MediaLog.e(TAG, "listener == null");
                return null;
            }
            final UploadTaskImpl uploader = new UploadTaskImpl(namespace, mEngine, file, opt, listener, null);
            uploader.startUpload();
            return uploader.getUploadTaskId();
        }

        /**
         * Variant that passes no namespace and forwards channelId to the task. It also refuses to
         * run when init has not created the engine.
         */
        public String upload_mini(final File file, final UploadOptions options, final UploadListener listener, String channelId) {
            if (!checkValid(listener)) {
                return null;
            }
            final UploadOptions opt = options == null ? UploadOptions.createSimple() : options;
            final UploadTaskImpl uploader = new UploadTaskImpl(null, mEngine, file, opt, listener, channelId);
            uploader.startUpload();
            return uploader.getUploadTaskId();
        }

        public String upload_mini(final byte[] data, final String dataName, final UploadOptions options, final UploadListener listener, String channelId) {
            if (!checkValid(listener)) {
                return null;
            }
            final UploadOptions opt = options == null ? UploadOptions.createSimple() : options;
            final UploadTaskImpl uploader = new UploadTaskImpl(null, mEngine, data, dataName, opt, listener, channelId);
            uploader.startUpload();
            return uploader.getUploadTaskId();
        }

        /**
         * When the engine is missing, the failure goes to the listener with a null task id, since
         * no task exists yet.
         */
        private boolean checkValid(UploadListener listener) {
            if (listener == null) {
                MediaLog.e(TAG, "listener == null");
                return false;
            }
            if (mEngine == null) {
                listener.onUploadFailed(null, new UploadFailReason("upload must be init with UploadEngine before using"));
                MediaLog.e(TAG, "upload must be init with UploadEngine before using");
                return false;
            }
            return true;
        }

        /**
         * Looks tasks up in the engine's map, so it requires init to have created mEngine.
         */
        private UploadTaskImpl getTask(String taskId) {
            return mEngine.mTasks.get(taskId);
        }

        /**
         * 取消上传任务
         */
        @Override
        public boolean cancelUpload(String uploadTaskId) {
            UploadTaskImpl task = getTask(uploadTaskId);
            if (task != null) {
                // Returns the task's own result. An unknown id logs an error and returns false.
                return task.onUploadCancelled();
            }
            MediaLog.e(TAG, "cancelUpload   task == null");
            return false;
        }

        /**
         * 停止上传任务
         */
        @Override
        public boolean pauseUpload(String uploadTaskId) {
            UploadTaskImpl task = getTask(uploadTaskId);
            if (task != null) {
                return task.onUploadPause();
            }
            MediaLog.e(TAG, "pauseUpload   task == null");
            return false;
        }

        /**
         * 恢复上传任务
         */
        @Override
        public void resumeUpload(String uploadTaskId, UploadListener listener) {
            UploadTaskImpl task = getTask(uploadTaskId);
            // An existing task keeps its current listener when the new one is null.
            if (task != null && listener != null) {
                task.mListener = listener;
            }
            // With no live task for this id, a task is constructed from the id alone and then
            // resumed.
            task = task == null ? new UploadTaskImpl(uploadTaskId, mEngine, listener, null) : task;
            task.onUploadResume();
        }

        /**
         * Positions follow declaration order: 0 FAIL, 1 SUCCESS, 2 CANCEL, 3 UPLOADING, 4 PAUSE.
         */
        public enum UploadState {
            FAIL, SUCCESS, CANCEL, UPLOADING, PAUSE;

            public static UploadState valueOf(final int position) {
                // Out-of-range positions return null instead of throwing, so valueOf(5) and
                // valueOf(-1) both give null.
                if (position < 0 || position >= values().length) {
                    return null;
                }
                return values()[position];
            }
        }

        public UploadEngine getEngine(){
            return mEngine;
        }
    }
}
