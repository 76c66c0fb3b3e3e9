package com.amap.agenui.render.image;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 图片加载接口
 * 业务方必须实现此接口并在应用初始化时通过 {@link ImageLoaderConfig#setLoader(ImageLoader)} 配置
 */
public interface ImageLoader {
    /**
     * 加载图片
     *
     * @param imageUrl 图片 URL
     * @param callback 加载结果回调
     * @return 请求 ID，可用于取消该次加载
     */
    String loadImage(@NonNull String imageUrl, @NonNull ImageCallback callback);

    /**
     * 带 options 的加载图片
     *
     * @param imageUrl 图片 URL
     * @param options  可选参数（可为 null）；key 定义参见 {@link ImageLoadOptionsKey}
     * @param callback 加载结果回调
     * @return 请求 ID，可用于取消该次加载
     */
    String loadImage(@NonNull String imageUrl, @Nullable Map<String, Object> options, @NonNull ImageCallback callback);

    /**
     * 取消加载图片，用于取消正在进行的请求
     *
     * @param requestId 加载时返回的请求 ID
     */
    void cancel(@NonNull String requestId);

    /**
     * 清除所有缓存
     */
    void clearCache();
}
