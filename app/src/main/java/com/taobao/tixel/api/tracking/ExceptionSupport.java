/*
 * Maps exceptions from media pipelines to numeric codes for tracking. Both code methods peel off
 * at most one RuntimeException wrapper and then one MediaPipelineException wrapper before
 * inspecting the cause. getPlatformErrorCode returns the raw platform code, while
 * toUnifiedErrorCode folds file, storage and codec failures into a small set of unified codes.
 */
package com.taobao.tixel.api.tracking;

import android.media.MediaCodec;
import android.os.Build;

import com.taobao.taopai.mediafw.MediaPipelineException;
import com.taobao.tixel.api.exception.PlatformIOException;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ExceptionSupport {
    public static final String MESSAGE_MEDIA_EXTRACTOR_ERROR = "Failed to instantiate extractor";
    public static final String MESSAGE_MEDIA_PLAYER_SET_DATA_SOURCE = "setDataSource failed:";

    /**
     * 如果是 {@link PlatformIOException} 则提取其 code
     * 如果是 {@link MediaCodec.CodecException} 则取出 {@link android.media.MediaCodec.CodecException#getErrorCode()}
     * 其他情况返回 0
     */
    public static int getPlatformErrorCode(Throwable err) {
        // Unwraps only one level, and a RuntimeException with no cause is inspected as it is. If a
        // MediaPipelineException has no cause, err becomes null and every instanceof test fails,
        // giving 0.
        if (err instanceof RuntimeException && err.getCause() != null) {
            err = err.getCause();
        }

        if (err instanceof MediaPipelineException) {
            err = err.getCause();
        }

        // The code is returned with its sign, unlike toUnifiedErrorCode, which folds negative
        // codes.
        if (err instanceof PlatformIOException) {
            return ((PlatformIOException) err).code;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            if (err instanceof MediaCodec.CodecException) {
                // 23 = M
                return ((MediaCodec.CodecException) err).getErrorCode();
            }
        }

        return 0;
    }

    /**
     * 主要应用在导出
     * 转换为统一异常错误码
     */
    public static int toUnifiedErrorCode(Throwable err) {
        if (err instanceof RuntimeException && err.getCause() != null) {
            err = err.getCause();
        }
        if (err instanceof MediaPipelineException) {
            err = err.getCause();
        }

        // Example: a RuntimeException wrapping a MediaPipelineException wrapping a
        // PlatformIOException with code -28 is unwrapped twice, negated to 28 and mapped to 50001.
        if (err instanceof IOException) {
            // 是文件不存在的异常
            if (err instanceof FileNotFoundException) {
                return 50003;
            }

            // 是 PlatformIOException
            if (err instanceof PlatformIOException) {
                int code = ((PlatformIOException) err).code;
                // Platform codes may arrive negated, so the absolute value lets both -2 and 2
                // match below.
                if (code < 0) {
                    code = -code;
                }

                // JNI: #define ENOENT 2: No such file or directory
                // JNI: #define ENOSPC 28: No space left on device
                switch (code) {
                    case 2:
                        // No such file or directory
                        // 与 FileNotFoundException 等价
                        return 50003;

                    case 28:
                        // No space left on device
                        return 50001;
                }

                // Any other PlatformIOException code, 0 included, gives 50000 without trying
                // message matching.
                return 50000;
            }

            // An IOException without a message skips to the codec check and ends at 50000.
            String msg = err.getMessage();
            if (msg != null) {
                return guessUnifiedErrorCodeByMessage(err, msg);
            }
        }

        if (Build.VERSION.SDK_INT >= 21) {
            if (err instanceof MediaCodec.CodecException) {
                // 目前未细分为 输入/输出的问题, 先统一为输入的问题
                return 20004;
            }

        }

        return 50000;
    }

    /**
     * Matches only when the class is exactly IOException, so subclasses carrying the same message
     * still get 50000.
     */
    private static int guessUnifiedErrorCodeByMessage(Throwable err, String message) {
        Class<?> errClass = err.getClass();

        if (IOException.class == errClass) {
            if (message.contains(MESSAGE_MEDIA_EXTRACTOR_ERROR)) {
                return 50003;
            }

            if (message.contains(MESSAGE_MEDIA_PLAYER_SET_DATA_SOURCE)) {
                return 50003;
            }

        }

        return 50000;
    }

    /**
     * 返回异常信息, 异常为 null 时返回空字符串
     */
    public static String getMessage(Throwable err) {
        return null != err ? err.getMessage() : "";
    }
}
