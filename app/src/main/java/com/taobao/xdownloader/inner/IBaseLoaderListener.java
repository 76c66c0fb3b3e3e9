/*
 * Lifecycle callbacks for a download; RequestQueue.add reports its own rejections through onError
 * with codes -20 to -23.
 */
package com.taobao.xdownloader.inner;

public interface IBaseLoaderListener {
    void onProgress(long finished, long total);

    void onError(int errorCode, String msg);

    void onStart();

    void onCanceled();

    void onPaused(boolean inQueue);
}
