package app.share;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvodex.xhssharesdk.callback.XhsShareCallback;

/**
 * 分享错误统一分发器。
 */
public final class ShareErrorNotifier {

    /**
     * 分发错误事件到分享回调。
     *
     * @param callback 外部回调实例
     * @param eventName 事件名称
     * @param requestCode 未使用
     * @param status 传给回调的错误码
     * @param message 错误信息
     * @param throwable 异常信息
     */
    @MainThread
    public static void dispatchError(
            XhsShareCallback callback,
            @NonNull String eventName,
            int requestCode,
            @Deprecated int status,
            @NonNull String message,
            @Nullable Throwable throwable
    ) {
        // Only eventName, status, message and throwable are forwarded; requestCode is dropped.
        // callback must be non-null or this throws.
        callback.onError(eventName, status, message, throwable);
    }
}
