package com.alibaba.sdk.android.media;

/**
 * 媒体服务配置参数
 */
@Deprecated
public final class Config {

    /**
     * 网络BUFFER
     */
    public static int BUFFER_SIZE = 4096;

    /** 参数配置 */
    // http开头连接超时时间
    public static int HTTP_CONNECT_TIMEOUT = 10000;
    // http开头读超时时间
    public static int HTTP_READ_TIMEOUT = 60000;
    // http开头重试次数
    public static int HTTP_RETRY_COUNTS = 2;

    // 灾备域名
    public static String UPLOAD_HOST_ONLINE = "http://upload.media.aliyun.com";
    // 上传域名
    public static String UPLOAD_HOST = UPLOAD_HOST_ONLINE;

    // 最大上传块
    public static int UPLOAD_BLOCK_MAX_SIZE = 5 * Constants.MB;

    // 最小上传块
    public static int UPLOAD_BLOCK_MIN_SIZE = 100 * Constants.KB;

    // 默认上传块
    public static int UPLOAD_BLOCK_DEF_SIZE = 2 * Constants.MB;

    // 上传线程等级
    public static int UPLOAD_THREAD_PRIORITY = Thread.NORM_PRIORITY;

    // 上传线程池个数
    public static int UPLOAD_THREAD_POOL_SIZE = 3;

    // 图片加载器线程池个数
    public static int IMAGELOADER_POOL_SIZE = 3;

    // 图片加载器线程等级
    public static int IMAGELOADER_THREAD_PRIORITY = Thread.NORM_PRIORITY;

    // 图片加载时最大宽
    public static int IMAGELOADER_MAX_WIDTH = 720;

    // 图片加载时最大高
    public static int IMAGELOADER_MAX_HEIGHT = 1280;

    // SDK标签
    public static String SDK_TYPE = "Android";

    /*
    *   TopAccessKey
    */
    public static String UPLOAD_AK_TOP = "UPLOAD_AK_TOP";

    /*
    *   SDK版本
    */
    public static String SDK_VERSION = "4.2.2";
}
