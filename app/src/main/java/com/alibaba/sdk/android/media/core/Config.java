/*
 * Holds mutable public static settings that other classes read when they use them: upload host,
 * HTTP timeouts and retry count, buffer size, pool sizes and thread priorities, upload block
 * bounds, SDK identity strings and image loader limits. None are final, so a value changed early
 * affects every later reader.
 */
package com.alibaba.sdk.android.media.core;

public final class Config {

    /**
     * Read afresh on every server time sync, so changing it redirects later syncs.
     */
    public static String UPLOAD_HOST            = "http://upload.media.aliyun.com";
    public static String UPLOAD_HOST_ONLINE     = "http://upload.media.aliyun.com";

    public static int HTTP_CONNECT_TIMEOUT      = 10000;
    public static int HTTP_READ_TIMEOUT         = 60000;
    public static int HTTP_RETRY_COUNTS         = 2;

    public static int BUFFER_SIZE               = 4096;

    public static String UPLOAD_AK_TOP          = "UPLOAD_AK_TOP";

    public static int UPLOAD_THREAD_POOL_SIZE   = 3;
    public static int UPLOAD_THREAD_PRIORITY    = 5;

    /**
     * Evaluates to 102400; the max below is 5242880 and the default 2097152, which lies between
     * them.
     */
    public static int UPLOAD_BLOCK_MIN_SIZE     = 100 * 1024;
    public static int UPLOAD_BLOCK_MAX_SIZE     = 5 * 1024 * 1024;
    public static int UPLOAD_BLOCK_DEF_SIZE     = 2 * 1024 * 1024;

    public static String SDK_VERSION            = "4.2.2";
    public static String SDK_TYPE               = "Android";

    public static int IMAGELOADER_POOL_SIZE     = 3;
    public static int IMAGELOADER_THREAD_PRIORITY  = 5;
    public static int IMAGELOADER_MAX_WIDTH     = 720;
    public static int IMAGELOADER_MAX_HEIGHT    = 1280;
}
