package com.amap.agenui.render.image;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * 图片加载结果回调
 */
public interface ImageCallback {
    /**
     * 加载成功
     *
     * @param result 图片加载结果
     */
    @MainThread
    void onSuccess(@NonNull ImageLoadResult result);

    /**
     * 加载失败
     *
     * @param error 错误信息
     */
    @MainThread
    void onFailure(@NonNull ImageLoaderError error);
}
