/*
 * Callback that receives a value together with one of three fixed outcomes: SUCCESS, FAILED or
 * CANCELED.
 */
package com.taobao.gpuviewx.base.operate;

public interface IResultObserver<T> {
    void observe(T t, Result result);
    class Result {
        private Result (int code, String message) {
            this.code = code;
            this.message = message;
        }
        /**
         * Compares codes only, so messages are ignored. A null argument gives false.
         */
        public final boolean isEqule(Result result) {
            return result != null && result.code == code;
        }
        public final Result withMessage(String msg) {
            return this;
        }
        private final int code;
        public final String message;

        /**
         * The codes are 0, 1 and 2, and each message is empty.
         */
        public static Result SUCCESS = new Result(0, "");
        public static Result FAILED = new Result(1, "");
        public static Result CANCELED = new Result(2, "");
    }
}
