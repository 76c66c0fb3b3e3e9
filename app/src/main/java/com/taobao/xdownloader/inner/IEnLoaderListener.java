/*
 * Adds the final callback, which gives success, a byte count and the file path.
 */
package com.taobao.xdownloader.inner;

public abstract interface IEnLoaderListener
        extends IBaseLoaderListener {
    public abstract void onCompleted(boolean success, long bytes, String filePath);
}
