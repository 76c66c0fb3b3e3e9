package com.alibaba.wireless.home.datasource;

import org.jetbrains.annotations.Nullable;

/**
 * Holder for a stream payload made of three nullable strings: data, msg and success. Each starts
 * null and changes only through its setter.
 */
public final class V11HomeStreamData {

    private String data;
    private String msg;
    /**
     * The success flag is kept as text rather than a boolean, so it can be null or any string.
     */
    private String success;

    @Nullable
    public final String getData() {
        return data;
    }

    @Nullable
    public final String getMsg() {
        return msg;
    }

    @Nullable
    public final String getSuccess() {
        return success;
    }

    public final void setData(@Nullable String data) {
        this.data = data;
    }

    public final void setMsg(@Nullable String msg) {
        this.msg = msg;
    }

    public final void setSuccess(@Nullable String success) {
        this.success = success;
    }

    public final void StreamData() {

    }
}
