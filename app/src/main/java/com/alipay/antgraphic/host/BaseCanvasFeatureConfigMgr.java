/*
 * Lets native code read feature switches from a Java-side config source. Constructing any subclass
 * registers the instance with native code through nCreate. Native code then calls
 * getCanvasFeatureFromNative, which forwards to the subclass's getCanvasFeatureConfig. The string
 * constants are the domain and keys that callers such as CanvasIsolate pass in.
 */
package com.alipay.antgraphic.host;

import com.alibaba.wireless.belrevia.Dog;

public abstract class BaseCanvasFeatureConfigMgr {

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * Runs during construction, before subclass fields are set, so each instance is handed to
     * native code once and gets its own handle.
     */
    protected long nativeHandle = nCreate(this);

    //service
    public final static String CONFIG_SERVICE                            = "CONFIG_SERVICE";

    /**
     * These keys are read under the CONFIG_SERVICE domain; CanvasIsolate reads ag_noEglTerminate
     * and ag_enableSurfaceLess this way.
     */
    public final static String ag_noEglTerminate                         = "ag_noEglTerminate";
    public final static String ag_noEglTerminate_antMation               = "ag_noEglTerminate_antMation";
    public final static String ag_noEglTerminateBizList                  = "ag_noEglTerminateBizList";
    public final static String ag_onlyClearColor2D                       = "ag_onlyClearColor2D";
    public final static String ag_surfaceRelease                         = "ag_surfaceRelease";
    /**
     * The constant name differs in case from its value; lookups send the all-lowercase string.
     */
    public final static String ag_enableSurfaceLess                      = "ag_enablesurfaceless";
    public final static String ag_modify_point1                          = "ag_modify_point1" ;
    public final static String ag_modify_point2                          = "ag_modify_point2";
    public final static String ag_forceFallbackPbSurface                 = "ag_forceFallbackPbSurface";

    /**
     * 供给 so 获取 config service
     * @param domain domain
     * @param key 关键 key
     * @return 读取值
     */
    public String getCanvasFeatureFromNative(String domain, String key) {
        return getCanvasFeatureConfig(domain, key);
    }

    public long getNativeHandle() {
        return nativeHandle;
    }

    public abstract String getCanvasFeatureConfig(String domain, String key);

    private static native long nCreate(Object objectInstance);
}
