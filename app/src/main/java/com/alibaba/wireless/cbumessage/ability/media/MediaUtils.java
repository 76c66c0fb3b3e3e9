/*
 * Wraps ThumbnailUtils.decodePath to get an image's dimensions and the path to use for it,
 * returning null for an empty, missing, unreadable or failing source; getImageDimensions reduces
 * that result to a width-height pair.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.graphics.BitmapFactory;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ThumbnailUtils;

import java.io.File;

/**
 * 媒体文件处理工具类，负责图片处理和获取尺寸
 */
public class MediaUtils {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "MediaUtils";

    /**
     * 媒体处理结果，包含处理后的文件路径和尺寸
     */
    public static class ImageProcessResult {
        public final String path;
        public final int width;
        public final int height;

        public ImageProcessResult(String path, int width, int height) {
            this.path = path;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * 处理图片：获取尺寸并根据需要压缩
     * @param source 源文件路径
     * @param maxSize 最大尺寸限制
     * @param isOriginal 是否原图
     * @return 处理结果，失败返回null
     */
    public static ImageProcessResult processImage(String source, long maxSize, boolean isOriginal) {
        // When the instrumentation hook supports entry "1", its result replaces the whole method.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ImageProcessResult) surgeon.surgeon$dispatch("1", new Object[]{source, maxSize, isOriginal});
        }
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        File file = new File(source);
        if (!file.exists() || !file.canRead()) {
            return null;
        }

        // Width and height are read from these options after decodePath, so they stay 0 if
        // decodePath leaves them unset.
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            String localPath = ThumbnailUtils.decodePath(source, options, isOriginal, maxSize);
            int width = options.outWidth;
            int height = options.outHeight;

            // An empty or null localPath falls back to the source, e.g. null for "/a.jpg" yields
            // path "/a.jpg".
            String resultPath = TextUtils.isEmpty(localPath) ? source : localPath;

            return new ImageProcessResult(resultPath, width, height);
        } catch (Exception e) {
            // Any exception from decoding is logged and turned into a null result.
            MessageLog.e(TAG, "Failed to process image: " + e.getMessage());
            return null;
        }
    }

    /**
     * 仅获取图片尺寸
     */
    public static int[] getImageDimensions(String source, long maxSize, boolean isOriginal) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (int[]) surgeon.surgeon$dispatch("2", new Object[]{source, maxSize, isOriginal});
        }
        ImageProcessResult result = processImage(source, maxSize, isOriginal);
        // Unlike processImage, a zero or negative width or height counts as failure here, so e.g.
        // 0 x 480 returns null.
        if (result != null && result.width > 0 && result.height > 0) {
            return new int[]{result.width, result.height};
        }
        return null;
    }

    private MediaUtils() {
        // 工具类不允许实例化
    }
}
