package com.alibaba.sdk.android.media.imageloader;

public interface LoadingListener {

    void onLoadingComplete(ImageLoaderTask task);

    void onLoadingFailed(ImageLoaderTask task, String errorReason);


    /**
     * No-op adapter, so a subclass overrides only the callback it needs.
     */
    class BaseLoadingListener implements LoadingListener {

        @Override
        public void onLoadingComplete(ImageLoaderTask task) {

        }

        @Override
        public void onLoadingFailed(ImageLoaderTask task, String errorReason) {

        }

    }

}
