// Stand-in for the Weex 2 (muise) SDK class com.taobao.android.muise_sdk.MUSInstanceConfig: the options an instance is
// made with (render type, splash, DOM API, recycling, debug identity, rpx scale), kept as set.
package com.taobao.android.muise_sdk;

public class MUSInstanceConfig {
    /** How the page renders: unspecified, with platform views, or with the Unicorn engine. */
    public enum MUSRenderType {
        MUSRenderTypeUnspecific(0), MUSRenderTypePlatform(1), MUSRenderTypeUnicorn(2);

        private final int value;

        MUSRenderType(int value) { this.value = value; }

        public int value() { return value; }
    }

    private MUSRenderType musRenderType = MUSRenderType.MUSRenderTypeUnspecific;
    private Object apmGenerater;
    private boolean abTestWMCore;
    private boolean recycledWhenDetached;
    private boolean useDomAPI;
    private boolean preciseExpose;
    private String debugIdentity;
    private Float rpxPerFrame;
    private io.unicorn.embedding.android.SplashScreen splashScreen;

    public void setMusRenderType(MUSRenderType type) { musRenderType = type; }
    public MUSRenderType getMusRenderType() { return musRenderType; }
    public void setApmGenerater(Object generater) { apmGenerater = generater; }
    public Object getApmGenerater() { return apmGenerater; }
    public void setIsABTestWMCore(boolean v) { abTestWMCore = v; }
    public boolean isABTestWMCore() { return abTestWMCore; }
    public void setRecycledWhenDetached(boolean v) { recycledWhenDetached = v; }
    public boolean isRecycledWhenDetached() { return recycledWhenDetached; }
    public void setUseDomAPI(boolean v) { useDomAPI = v; }
    public boolean useDomAPI() { return useDomAPI; }
    public void setPreciseExpose(boolean v) { preciseExpose = v; }
    public boolean isPreciseExpose() { return preciseExpose; }
    public void setDebugIdentity(String id) { debugIdentity = id; }
    public String getDebugIdentity() { return debugIdentity; }
    public void setRpxPerFrame(Float rpx) { rpxPerFrame = rpx; }
    public Float getRpxPerFrame() { return rpxPerFrame; }
    public void setSplashScreen(io.unicorn.embedding.android.SplashScreen s) { splashScreen = s; }
    public io.unicorn.embedding.android.SplashScreen getSplashScreen() { return splashScreen; }
}
