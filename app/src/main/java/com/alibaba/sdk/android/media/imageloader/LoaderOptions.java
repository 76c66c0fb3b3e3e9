/*
 * Holds per-load options, currently just an opaque tag that the task hands back through getTag so
 * callers can match callbacks to requests; instances come only from Builder.
 */
package com.alibaba.sdk.android.media.imageloader;

public class LoaderOptions {

    final Object mTag;

    public static LoaderOptions createSimple() {
        return new Builder().build();
    }

    private LoaderOptions(Builder builder) {
        this.mTag = builder.mTag;
    }

    public static class Builder {

        Object mTag;

        public Builder() {

        }

        public Builder tag(Object tag) {
            this.mTag = tag;
            return this;
        }

        public LoaderOptions build() {
            return new LoaderOptions(this);
        }

    }
}
