/*
 * Performs the one-time MVVM image-service setup, guarded by a static flag under the class lock.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.util.ApplicationHolder;

public final class MvvmInitializer {

    public  static  boolean initialized = false;

    public synchronized static void initialize(){
        if(initialized){
            return;
        }
        // Set first, so an exception in the steps below is never retried.
        initialized = true;
        ImageServiceHolder.setup(ApplicationHolder.getApplication());
        ImageServiceHolder.getInstance().setImageService(new ImageServiceAdapter());
    }

}
