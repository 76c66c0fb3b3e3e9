// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.tracedebug.bean.DeviceInfo: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tracedebug.bean;

public class DeviceInfo {
    /** A new description of this device and app for the trace debugger (what is set on it is not kept). */
    public static com.alibaba.ariver.tracedebug.bean.DeviceInfo getDeviceInfo() { return new DeviceInfo(); }
    public void setStartTime(long p0) {}
    public void setBaseTime(long p0) {}
    public void setClientName(String p0) {}
    public void setClientVersion(String p0) {}
    public void setAppId(String p0) {}
    public void setAppVersion(String p0) {}
    public void setAppName(String p0) {}
    public void setAppHome(String p0) {}
    public void setConfigPageNum(int p0) {}
}
