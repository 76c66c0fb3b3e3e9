/*
 * Callback interface that reports a download's start, its success, or its failure with a message
 * string.
 */
package com.taobao.taopai.tracking;

/**
 * @Description: download track
 */
public interface DownloadTracker {
    void onStart();

    void onSuccess();

    void onFailure(String s);
}
