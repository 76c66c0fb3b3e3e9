package com.alibaba.sdk.android.media;

import android.content.Context;

import com.alibaba.sdk.android.media.core.InitMediaCallback;
import com.alibaba.sdk.android.media.core.MediaContext;
import com.alibaba.sdk.android.media.httpdns.HttpDNS;
import com.alibaba.sdk.android.media.imageloader.ImageLoader;
import com.alibaba.sdk.android.media.imageloader.ImageOptions;
import com.alibaba.sdk.android.media.imageloader.LoaderOptions;
import com.alibaba.sdk.android.media.imageloader.LoadingListener;
import com.alibaba.sdk.android.media.upload.TokenGenerator;
import com.alibaba.sdk.android.media.upload.Upload;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.ut.UTAgent;
import com.alibaba.sdk.android.media.utils.EncodeUtil;
import com.alibaba.sdk.android.media.utils.HttpUtils;
import com.alibaba.sdk.android.media.utils.MainThreadDelivery;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.NetUtils;

import java.io.File;

/**
 * CloudMedia 的服务类,提供文件、图片的上传。
 * <p>1. 提供简单接口，实现文件的上传。</p>
 * <p> 设置额外的上传参数实现断点续传，设置服务根域名，
 */
public final class MediaService {

    public final static String TAG = "MediaService";

    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile MediaService mediaService;

    private final Upload.UploadImpl uploadImpl;

    private final ImageLoader.ImageLoaderImpl loaderImple;

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static MediaService getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (mediaService == null) {
            synchronized (MediaService.class) {
                if (mediaService == null) {
                    mediaService = new MediaService();
                }
            }
        }
        return mediaService;
    }

    private MediaService () {
        // Both implementations are themselves singletons, so every service instance shares them.
        uploadImpl = Upload.UploadImpl.getInstance();
        loaderImple = ImageLoader.ImageLoaderImpl.getInstance();
    }

    /**
     * 全局同步初始化
     *
     * @param context 上下文
     */
    public static void syncInit(Context context) {
        /* SDK初始化 */
        MediaContext.init(context);
        /* 同步执行不包含耗时的初始化 */
        MediaContext.doSyncInitTask();
    }

    /**
     * 全局异步初始化
     *
     * @param context 上下文
     */
    public static void asyncInit(Context context) {
        /* SDK初始化 */
        MediaContext.init(context);
        /* 开启线程实例化耗时 */
        MediaContext.doAsyncInitTask(null);
    }

    /**
     * 全局异步初始化
     *
     * @param context 上下文
     * @param listener 初始化完毕回调
     */
    public static void asyncInit(Context context, InitMediaCallback listener) {
        /* SDK初始化 */
        MediaContext.init(context);
        /* 开启线程实例化耗时 */
        MediaContext.doAsyncInitTask(listener);
    }

    // 初始化
    public void asyncInit(final Context context, final TokenGenerator tokenGenerator) {
        // Both arguments are checked before any work starts, so an invalid call throws without
        // starting either task.
        if (tokenGenerator == null) {
            throw new IllegalArgumentException(Constants.Error.INIT_TOKEN_WITH_NULL);
        }
        if (context == null) {
            throw new IllegalArgumentException(Constants.Error.INIT_CONTEXT_WITH_NULL);
        }
        // Network and HTTP setup is handed to MainThreadDelivery to run, while the slower work
        // below runs on a new thread; this method does not wait for either.
        MainThreadDelivery.run(new Runnable() {
            @Override
            public void run() {
                NetUtils.init(context);
                HttpUtils.init(context);
            }
        });
        // The token generator must be in place before the app key is read from it on the last line
        // of this task.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Upload.UploadImpl.init(context, tokenGenerator);
                HttpDNS.init(context);
                UTAgent.init(context);
                UTAgent.setMediaAppkey(EncodeUtil.getAppKey(tokenGenerator));
            }
        };
        // A new thread is started on every call, so calling this twice runs the whole
        // initialization twice.
        new Thread(runnable).start();
    }

    /**
     * 上传文件
     *
     * @param file 上传文件的路径
     * @param namespace cloudmedia管理平台上存在的namespace
     * @param listener 上传任务的状态回调
     * @return 上传任务id
     */
    public String upload(File file, String namespace, UploadListener listener) {
        return uploadImpl.upload(file, namespace, listener);
    }

    /**
     * 上传文件
     *
     * @param path 上传文件的路径
     * @param namespace cloudmedia管理平台上存在的namespace
     * @param options 上传参数设置
     * @param listener 上传任务的状态回调
     * @return 上传任务id
     */
    public String upload(File path, String namespace, UploadOptions options, UploadListener listener) {
        return uploadImpl.upload(path, namespace, options, listener);
    }

    /**
     *
     * @param data 上传文件的数据
     * @param namespace cloudmedia管理平台上存在的namespace
     * @param fileName 本地的原始的文件名称
     * @param options 上传参数设置
     * @param listener 上传状态的监听
     * @return 上传任务id
     */
    public String upload(byte[] data, String namespace, String fileName, UploadOptions options, UploadListener listener) {
        return uploadImpl.upload(data, namespace, fileName, options, listener);
    }

    /**
     * 取消一个上传的请求任务
     * @param uploadId 上传请求任务的id
     * @return true or false
     */
    public boolean cancelUpload(String uploadId) {
        return uploadImpl.cancelUpload(uploadId);
    }

    /**
     * 暂停一个上传的请求任务
     * @param uploadId 上传请求任务的id
     * @return true or false
     */
    public boolean pauseUpload(String uploadId) {
        return uploadImpl.pauseUpload(uploadId);
    }

    /**
     * 恢复已暂停的上传任务
     * @param uploadId 上传请求任务的id
     */
    public void resumeUpload(String uploadId, UploadListener listener) {
        uploadImpl.resumeUpload(uploadId, listener);
    }

    /**
     *  存储空间下图片的URL（支持http/https）
     * @param imageUri 图片的URL
     * @param options 图片加载参数设置
     */
    public String getImageUri(String imageUri, ImageOptions options) {
        return loaderImple.getImageUri(imageUri, options);
    }

    /**
     *  加载资源图片
     * @param imageUri 存储空间下图片的URL
     * @param listener 加载状态的回调
     */
    public void loadImage(String imageUri, LoadingListener listener) {
        loaderImple.loadImage(imageUri, listener);
    }

    /**
     *
     * @param imageUri 存储空间下图片的URL
     * @param options 图片加载参数设置
     * @param listener 加载状态的回调
     */
    public void loadImage(String imageUri, LoaderOptions options, LoadingListener listener) {
        loaderImple.loadImage(imageUri, options, listener);
    }

    /**
     * 使用阿里云的HttpDNS进行域名调度
     */
    public static void enableHttpDNS() {
        HttpDNS.setEnable(true);
        HttpDNS.isExpiredIpEnable();
    }

    public static void enableLog() {
        MediaLog.setEnabled(true);
        UTAgent.setEnableLog(true);
    }

    /**
     * Does nothing; it is kept only so the public API stays the same.
     */
    public static void turnOffMediaUTInitial() {
    }

}
