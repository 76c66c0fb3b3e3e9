package com.alibaba.wireless.dynamic;

import android.app.Application;

import com.alibaba.wireless.dynamic.adapter.AliNDImgLoaderAdapter;

/**
 * Sets up the dynamic renderer once per process: the image loader its components use is the
 * app's (AliNDImgLoaderAdapter), unless one was set before.
 */
public class NDEngine {

    private static volatile boolean sInitialized;

    public static synchronized void init(Application application) {
        if (sInitialized) {
            return;
        }
        NDSDKManager manager = NDSDKManager.getInstance();
        if (manager.mIWXImgLoaderAdapter == null) {
            manager.mIWXImgLoaderAdapter = new AliNDImgLoaderAdapter();
        }
        sInitialized = true;
    }
}
