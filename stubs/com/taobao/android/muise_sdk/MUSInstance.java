// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSInstance. The engine itself is not here.
package com.taobao.android.muise_sdk;

public class MUSInstance {
    public void addInstanceEnv(String p0, String p1) { }
    public void destroy() { }
    public <T> T getInstanceId() { return null; }
    public <T> T getMonitorInfo() { return null; }
    public <T> T getPerformance(int p0) { return null; }
    public <T> T getRenderRoot() { return null; }
    public boolean getUIContext() { return false; }
    public boolean isDestroyed() { return false; }
    public boolean isRenderCalled() { return false; }
    public void onActivityPause() { }
    public void onActivityResume() { }
    public void prepare(byte[] p0, java.util.Map p1) { }
    public void refresh(com.alibaba.fastjson.JSONObject p0, Object p1) { }
    public void registerAbilityHandler(Object p0) { }
    public void registerRenderListener(Object p0) { }
    public void render(com.alibaba.fastjson.JSONObject p0, Object p1) { }
    public void renderByUrl(String p0, String p1, com.alibaba.fastjson.JSONObject p2, java.util.Map p3) { }
    public void sendInstanceMessage(Object p0, com.alibaba.fastjson.JSONObject p1) { }
    public void setTag(String p0, Object p1) { }
    public static interface OnNativeStateChangeListener {
    }
}
