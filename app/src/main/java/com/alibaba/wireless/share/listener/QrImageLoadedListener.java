package com.alibaba.wireless.share.listener;

/**
 * A single callback, onLoaded, that takes no arguments and returns nothing.
 */
public interface QrImageLoadedListener {
    public void onLoaded();
}
