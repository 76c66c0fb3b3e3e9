package com.alibaba.sdk.android.media;

import android.content.Context;

import com.alibaba.sdk.android.media.httpdns.HttpDNS;
import com.alibaba.sdk.android.media.imageloader.ImageLoader;
import com.alibaba.sdk.android.media.imageloader.ImageOptions;
import com.alibaba.sdk.android.media.imageloader.LoaderOptions;
import com.alibaba.sdk.android.media.imageloader.LoadingListener;
import com.alibaba.sdk.android.media.upload.Upload;
import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.ut.UTAgent;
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
public final class WantuService {

    /**
     * The tag is the same as MediaService's, so the two classes cannot be told apart in logs by
     * tag.
     */
    public final static String TAG = "MediaService";

    /**
     * Same double-checked singleton as MediaService, but with a separate instance.
     */
    private static volatile WantuService mediaService;

    private final Upload.UploadImpl uploadImpl;

    private final ImageLoader.ImageLoaderImpl loaderImple;

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static WantuService getInstance() {
        if (mediaService == null) {
            synchronized (WantuService.class) {
                if (mediaService == null) {
                    mediaService = new WantuService();
                }
            }
        }
        return mediaService;
    }

    private WantuService() {
        uploadImpl = Upload.UploadImpl.getInstance();
        loaderImple = ImageLoader.ImageLoaderImpl.getInstance();
    }

    // 初始化
    public synchronized void asyncInit(final Context context) {
        if (context == null) {
            throw new IllegalArgumentException(Constants.Error.INIT_CONTEXT_WITH_NULL);
        }
        MainThreadDelivery.run(new Runnable() {
            @Override
            public void run() {
                NetUtils.init(context);
                HttpUtils.init(context);
            }
        });
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Upload is initialized here without a token generator, which is the difference
                // from MediaService's version.
                Upload.UploadImpl.init(context);
                HttpDNS.init(context);
                UTAgent.init(context);
            }
        };
        // Initialization finishes in the background; an upload made right after this returns may
        // run before it completes.
        new Thread(runnable).start();
    }

    /**
     * 上传文件
     *
     * @param file        上传文件的路径
     * @param listener    上传任务的状态回调
     * @param adresserUrl 上传的地址
     * @return 上传任务id
     */
    public String upload(File file, UploadListener listener, String adresserUrl) {
        // With no namespace, uploads go to the address the caller passes in adresserUrl.
        return uploadImpl.upload_mini(file, null, listener, adresserUrl);
    }

    /**
     * 上传文件
     *
     * @param path        上传文件的路径
     * @param options     上传参数设置
     * @param listener    上传任务的状态回调
     * @param adresserUrl 上传的地址
     * @return 上传任务id
     */
    public String upload(File path, UploadOptions options, UploadListener listener, String adresserUrl) {
        return uploadImpl.upload_mini(path, options, listener, adresserUrl);
    }

    /**
     * @param data        上传文件的数据
     * @param fileName    本地的原始的文件名称
     * @param options     上传参数设置
     * @param listener    上传状态的监听
     * @param adresserUrl 上传的地址
     * @return 上传任务id
     */
    public String upload(byte[] data, String fileName, UploadOptions options, UploadListener listener, String adresserUrl) {
        return uploadImpl.upload_mini(data, fileName, options, listener, adresserUrl);
    }

    /**
     * 取消一个上传的请求任务
     *
     * @param uploadId 上传请求任务的id
     * @return true or false
     */
    public boolean cancelUpload(String uploadId) {
        return uploadImpl.cancelUpload(uploadId);
    }

    /**
     * 暂停一个上传的请求任务
     *
     * @param uploadId 上传请求任务的id
     * @return true or false
     */
    public boolean pauseUpload(String uploadId) {
        return uploadImpl.pauseUpload(uploadId);
    }

    /**
     * 恢复已暂停的上传任务
     *
     * @param uploadId 上传请求任务的id
     */
    public void resumeUpload(String uploadId, UploadListener listener) {
        uploadImpl.resumeUpload(uploadId, listener);
    }

    /**
     * 存储空间下图片的URL（支持http/https）
     *
     * @param imageUri 图片的URL
     * @param options  图片加载参数设置
     */
    public String getImageUri(String imageUri, ImageOptions options) {
        return loaderImple.getImageUri(imageUri, options);
    }

    /**
     * 加载资源图片
     *
     * @param imageUri 存储空间下图片的URL
     * @param listener 加载状态的回调
     */
    public void loadImage(String imageUri, LoadingListener listener) {
        loaderImple.loadImage(imageUri, listener);
    }

    /**
     * @param imageUri 存储空间下图片的URL
     * @param options  图片加载参数设置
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
        // Unlike MediaService.enableLog, this turns on only MediaLog and not UTAgent logging.
        MediaLog.setEnabled(true);
    }

    /**
     * Does nothing; it is kept only so the public API stays the same.
     */
    public static void turnOffMediaUTInitial() {
    }

}
