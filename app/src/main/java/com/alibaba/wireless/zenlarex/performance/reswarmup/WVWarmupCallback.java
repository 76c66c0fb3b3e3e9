package com.alibaba.wireless.zenlarex.performance.reswarmup;

/**
 * Told once for each resource that a warmup has finished, with its URL, whether it succeeded and
 * a message.
 */
public interface WVWarmupCallback {

    void onFinish(String resUrl, boolean success, String message);

    final class Helper {
        private Helper() {
        }

        /**
         * Tells the callback, if there is one.
         */
        public static void notify(WVWarmupCallback callback, String resUrl, boolean success, String message) {
            if (callback != null) {
                callback.onFinish(resUrl, success, message);
            }
        }
    }
}
