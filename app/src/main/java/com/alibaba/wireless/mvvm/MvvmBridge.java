/*
 * Connects the MVVM layer to the app once. The first ensureInit call supplies the application and
 * an image service adapter, and every later call returns at once.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.util.AppBaseUtil;

public class MvvmBridge {
    private static boolean isInit = false;

    public synchronized static void ensureInit() {
        if(isInit){
            return;
        }
        isInit = true;

        MVVM.setApplication(AppBaseUtil.getApplication());
        MVVM.instance().setImageService(new MvvmImageServiceAdapter());
    }
}
