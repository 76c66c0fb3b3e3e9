/*
 * Models one event of a streamed request as one of three subclasses: Success wrapping the returned
 * JSONObject, Error carrying a message, and Finish with the fixed message "stream_finish".
 * toString picks its text by checking the concrete subclass and throws
 * NoWhenBranchMatchedException for any other subclass.
 */
package com.alibaba.wireless.divine_imagesearch.ai.repo;

import com.alibaba.fastjson.JSONObject;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.NotNull;

/**
 * 请求流程中的状态，成功和失败各自都可以有一些携带数据
 * */
public abstract class StreamResult<T> {

    // 成功携带返回的 JSONObject 数据
    public final static class Success<T> extends StreamResult<T> {
        @NotNull
        public final T data;

        /**
         * Accepts only a JSONObject and stores it through an unchecked cast to T. The cast is not
         * checked here, so reading data as an unrelated T fails with ClassCastException where it
         * is read.
         */
        public Success(@NotNull JSONObject data) {
            this.data = (T) data;
        }

        @NotNull
        public T getData() {
            return data;
        }
    }

    /**
     * Error and Finish extend the raw type, so either can be passed where any StreamResult<T> is
     * expected.
     */
    public final static class Error extends StreamResult {

        @NotNull
        public final String message;

        public Error(@NotNull String message) {
            this.message = message;
        }

        @NotNull
        public String getMessage() {
            return message;
        }
    }

    public final static class Finish extends StreamResult {
        @NotNull
        public final String message = "stream_finish";

        @NotNull
        public String getMessage() {
            return message;
        }
    }

    /**
     * Declared final, so no subclass can replace this formatting.
     */
    @Override
    public final @NotNull String toString() {
        if (this instanceof Success) {
            Success success = (Success)this;
            return "Success[data=" + success.getData() + "]";
        } else if (this instanceof Error) {
            Error error = (Error)this;
            return "Error[exception=" + error.getMessage() + "]";
        } else if (this instanceof Finish) {
            Finish finish = (Finish)this;
            return "Finish[msg=" + finish.getMessage() + "]";
        }  else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
