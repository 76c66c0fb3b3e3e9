/*
 * Builds one Fresco ImagePipelineConfig on first request and keeps it in a static field for all
 * later calls. The entry method runs four steps on a single builder before building it once:
 * memory and disk caches, a request logging listener, downsampling, resize and WebP options, and
 * the network fetcher. The bitmap memory cache size comes from the device's memory class and
 * brand.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.image.fresco.networkfetch.MtopSyncNetworkFetcher;
import com.alibaba.wireless.util.AppUtil;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.common.webp.WebpSupportStatus;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;

import java.util.HashSet;
import java.util.Set;

/**
 * fresco配置核心类
 * 包括Memory，disk的缓存配置，下载模块配置等
 *
 */
public class ImagePipelineConfigFactory {

    /**
     * Only the entry count is capped; the eviction queue limits and the per-image size are set to
     * the int maximum, so the byte limit from getMaxCacheSize is the main bound on the bitmap
     * cache.
     */
    private static final int MAX_CACHE_ENTRIES = 256;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
    private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;
    private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
    private static final String IMAGE_PIPELINE_CACHE_DIR = "image_cache";


    /**
     * Stays null until the first call to getImagePipelineConfig; after that, every call returns
     * this same instance.
     */
    private static ImagePipelineConfig sImagePipelineConfig = null;

    /**
     * ImagePipelineConfig的配置入口
     * @return ImagePipelineConfig
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // The context is used only when the config is first built; contexts passed on later calls
        // are ignored.
        if (sImagePipelineConfig == null) {
            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
            configureCaches(configBuilder, context);
            configureLoggingListeners(configBuilder);
            configureOptions(configBuilder);
            configureNetworkFetch(configBuilder);

            sImagePipelineConfig = configBuilder.build();
        }
        return sImagePipelineConfig;
    }

    /**
     * memory和disk缓存配置配置
     *
     */
    private static void configureCaches(
            ImagePipelineConfig.Builder configBuilder,
            final Context context) {

        // The params are computed once, so the supplier hands Fresco the same object on every
        // get(), and the size never changes while the process runs.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                getMaxCacheSize(), //最大可用内存值
                MAX_CACHE_ENTRIES, //内存缓存中图片的最大数量
                MAX_EVICTION_QUEUE_ENTRIES, //内存缓存中准备清理的图片集合的最大数量
                MAX_EVICTION_QUEUE_SIZE, //内存缓存中准备清理的图片集合的最大内存
                MAX_CACHE_ENTRY_SIZE); //内存缓存中单个图片的最大大小

        // The main disk cache goes in an "image_cache" folder under the application cache
        // directory and is capped at 40 MB (40 × 1024 × 1024 bytes).
        configBuilder.setBitmapMemoryCacheParamsSupplier(
                new Supplier<MemoryCacheParams>() {
                    public MemoryCacheParams get() {
                        return bitmapCacheParams;
                    }
                })
                .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                                .setMaxCacheSize(40 * 1024 * 1024)
                                .build());
    }

    /**
     * 请求监听配置
     */
    private static void configureLoggingListeners(ImagePipelineConfig.Builder configBuilder){
        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());
        configBuilder.setRequestListeners(requestListeners);
    }

    /**
     * 图片处理的配置入口
     */
    private static void configureOptions(ImagePipelineConfig.Builder configBuilder){
        configBuilder.setDownsampleEnabled(true);
        configBuilder.setResizeAndRotateEnabledForNetwork(true);
        configBuilder.experiment().setWebpSupportEnabled(true);
        // This sets a static field on WebpSupportStatus, so it affects the whole process, not only
        // this config.
        WebpSupportStatus.sWebpBitmapFactory = WebpSupportStatus.loadWebpBitmapFactoryIfExists();
    }

    /**
     * 网络下载的配置
     */
    private static void configureNetworkFetch(ImagePipelineConfig.Builder configBuilder){
        // The fetcher gets the application from AppUtil, not the context passed to
        // getImagePipelineConfig.
        configBuilder.setNetworkFetcher(new MtopSyncNetworkFetcher(AppUtil.getApplication()));
    }

    /**
     * 获取最大缓存
     * @return 最大缓存
     */
    private static int getMaxCacheSize() {

        ActivityManager mActivityManager = (ActivityManager) AppUtil.getApplication().getSystemService(Context.ACTIVITY_SERVICE);

        // getMemoryClass returns megabytes, and multiplying by ByteConstants.MB converts the value
        // to bytes before the thresholds below are checked.
        final int maxMemory = Math.min(mActivityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        // Example: a memory class of 48 is 48 MB, which is not below 32 MB but is below 64 MB, so
        // it gets 4 MB. A memory class of 256 on a non-OPPO device at API level 11 or higher gets
        // 268435456 / 6 = 44739242 bytes, or about 42.7 MB; on OPPO it gets 256 / 8 = 32 MB.
        if (maxMemory < 32 * ByteConstants.MB) {
            return 2 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            // 堆容量过低的手机，给予 App 的分支缓存内存要更小一下 :
            return 4 * ByteConstants.MB;
        } else {
            // HONEYCOMB is API level 11, so the fixed 6 MB applies only to devices with a large
            // heap that run an older release.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // Gingerbread 2.3 上，尽可能省着点用
                return 6 * ByteConstants.MB;
            } else {
                if ("OPPO".equalsIgnoreCase(Build.BRAND)) {
                    // OPPO 设备上只给 1/8
                    return maxMemory / 8;
                }
                // 其他设备给 1/6 作为图片内存缓存
                return maxMemory / 6;
            }
        }
    }
}
