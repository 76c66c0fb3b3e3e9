// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSInstance. The engine itself is not here.
package com.taobao.android.weex_framework;

public class MUSInstance {
    public void addInstanceEnv(String p0, String p1) { }
    public void destroy() { }
    public void fireEvent(int p0, String p1, com.alibaba.fastjson.JSONObject p2) { }
    public <T> T getInstanceId() { return null; }
    public <T> T getMonitorInfo() { return null; }
    public double getPerformance(int p0) { return 0d; }
    public boolean getRenderListener() { return false; }
    public <T> T getRenderRoot() { return null; }
    public boolean getUIContext() { return false; }
    public void initWithURL(android.net.Uri p0) { }
    public boolean isRenderCalled() { return false; }
    public <T> T onActivityPause() { return null; }
    public void onActivityResult(int p0, int p1, android.content.Intent p2) { }
    public <T> T onActivityResume() { return null; }
    public void onActivityStart() { }
    public void onActivityStop() { }
    public void refresh(com.alibaba.fastjson.JSONObject p0, java.util.Map p1) { }
    public void registerRenderListener(Object p0) { }
    public void registerReportInfoListener(Object p0) { }
    public void removeRenderListener() { }
    public void render(com.alibaba.fastjson.JSONObject p0, java.util.Map p1) { }
    public void renderByUrl(String p0, String p1, com.alibaba.fastjson.JSONObject p2, java.util.Map p3) { }
    public void sendInstanceMessage(Object p0, Object p1) { }
    public void sendInstanceMessage(String p0, String p1, com.alibaba.fastjson.JSONObject p2) { }
    public void setTag(String p0, Object p1) { }
    public void updateNativeState(String p0, String p1) { }
    public void updateViewport() { }
}
