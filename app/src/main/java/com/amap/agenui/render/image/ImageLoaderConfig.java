package com.amap.agenui.render.image;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 图片加载器全局配置
 * 必须在应用初始化时配置 {@link ImageLoader}（默认 placeholder 可选），A2UI 组件将使用此配置进行图片加载
 * <p>
 * 配置示例：
 * <pre>{@code
 * ImageLoaderConfig config = ImageLoaderConfig.getInstance();
 * config.setLoader(customImageLoader);
 * config.setDefaultPlaceholder(new ColorDrawable(Color.LTGRAY));
 * }</pre>
 */
public final class ImageLoaderConfig {

    /**
     * Volatile so the double-checked lazy init in getInstance never publishes a partly built
     * instance.
     */
    private static volatile ImageLoaderConfig sInstance;

    /**
     * Not volatile; getLoader rereads it under the class lock when the unlocked read sees null.
     */
    @Nullable
    private ImageLoader loader;

    @Nullable
    private Drawable defaultPlaceholder;

    private ImageLoaderConfig() {
    }

    /**
     * 获取单例实例
     */
    public static ImageLoaderConfig getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoaderConfig.class) {
                // Second check under the class lock keeps two racing threads from creating two
                // instances.
                if (sInstance == null) {
                    sInstance = new ImageLoaderConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置自定义图片加载器
     * 应在应用初始化时配置，如果未设置，{@link #getLoader()} 会抛出异常
     *
     * @param loader 图片加载器
     */
    public void setLoader(@NonNull ImageLoader loader) {
        // Plain write outside any lock; a later call replaces the previous loader.
        this.loader = loader;
    }

    @Nullable
    public Drawable getDefaultPlaceholder() {
        return defaultPlaceholder;
    }

    /**
     * 设置默认 placeholder，可为 null。
     *
     * @param defaultPlaceholder Drawable
     */
    public void setDefaultPlaceholder(@Nullable Drawable defaultPlaceholder) {
        this.defaultPlaceholder = defaultPlaceholder;
    }

    /**
     * 获取当前图片加载器
     * 如果未设置，图片加载器不存在，直接崩溃，业务方需要正确设置此参数
     * @return 图片加载器，永远返回非 null
     * @throws IllegalStateException 如果 loader 未配置
     */
    @NonNull
    public ImageLoader getLoader() {
        // 首次读取为 null 时在类锁内再读一次
        ImageLoader v = this.loader;
        if (v == null) {
            synchronized (ImageLoaderConfig.class) {
                // Retry inside the lock before failing, so a loader set on another thread is more
                // likely seen.
                v = this.loader;
            }
        }
        if (v != null) {
            return v;
        }
        // Failing loudly here means callers may treat the result as non-null.
        throw new IllegalStateException(
            "ImageLoader not configured. Call ImageLoaderConfig.getInstance().setLoader() "
                + "in Application.onCreate() before using A2UI image loading.");
    }

    /**
     * 检查是否已配置 loader
     *
     * @return true 如果已配置，false 否则
     */
    public boolean hasLoader() {
        // Unlocked read; may briefly report false right after another thread sets a loader.
        return this.loader != null;
    }
}
