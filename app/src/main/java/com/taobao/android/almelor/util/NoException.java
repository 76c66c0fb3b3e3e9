package com.taobao.android.almelor.util;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.utils.Debuggable;

/**
 * 局部异常捕获，方便跟踪
 */

public class NoException {
    private static final String TAG = "NoException";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Runs the callback and returns its result. On failure, debug builds print and rethrow the
     * throwable, while other builds report it and return null.
     */
    public static <T> T exec(Callback<T> callback) {
        try {
            return callback.callback();
        } catch (Throwable throwable) {
            if (Debuggable.isDebug()) {
                throwable.printStackTrace();
                // Rethrowing here keeps the failure visible in debug builds, so the null return
                // below is reached only outside debug.
                throw throwable;
            } else {
                ExceptionUtils.catchException(getErrorPos(throwable), throwable);
            }
            return null;
        }
    }

    /**
     * 获取异常信息的抛出位置
     */
    private static String getErrorPos(Throwable throwable) {
        String errorPos = TAG;
        if (throwable == null) {
            return errorPos;
        }
        try {
            StackTraceElement[] elements = throwable.getStackTrace();
            StackTraceElement internalElement = null;
            for (StackTraceElement element : elements) {
                if (element.getClassName().startsWith("com")) {
                    internalElement = element;
                    break;
                }
            }
            if (internalElement != null) {
                errorPos = internalElement.getFileName() + ":" + internalElement.getLineNumber();
            }
        } catch (Exception e) {
            //pass
        }
        return errorPos;
    }

    public interface Callback<T> {
        T callback();
    }

    /**
     * Adapts a no-result action to Callback, so exec always returns null for it.
     */
    abstract static public class VoidCallback implements Callback<Void> {
        static {
            Dog.watch(384, "com.taobao.android:velsaro_sdk");
        }

        protected abstract void voidCallback();

        @Override
        public final Void callback() {
            voidCallback();
            return null;
        }
    }
}
