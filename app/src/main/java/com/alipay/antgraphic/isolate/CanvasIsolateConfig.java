/*
 * Holds construction options for CanvasIsolate; by default the backend is gcanvas, native destroy
 * is on, and noEglTerminate is true unless the feature switch overrides it.
 */
package com.alipay.antgraphic.isolate;

import com.alibaba.wireless.belrevia.Dog;

public class CanvasIsolateConfig {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public String isolateId;
    public String backend = "gcanvas";
    public boolean autoDestroyNative = false;
    public boolean noUseGLSharedContext = false;
    //是否不销毁EGLContext
    public boolean noEglTerminate = true;
}
