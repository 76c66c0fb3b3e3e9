// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSInstanceConfig. The engine itself is not here.
package com.taobao.android.muise_sdk;

public class MUSInstanceConfig {
    public static Object MUSRenderType;
    public void setApmGenerater(Object p0) { }
    public void setIsABTestWMCore(boolean p0) { }
    public void setRecycledWhenDetached(boolean p0) { }
    public void setSplashScreen(io.unicorn.embedding.android.SplashScreen p0) { }
    public void setUseDomAPI(boolean p0) { }
    public static class MUSRenderType {
    }
    public void setMusRenderType(Object p0) { }
}
