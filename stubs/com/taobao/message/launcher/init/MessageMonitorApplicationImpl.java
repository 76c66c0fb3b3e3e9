// Stand-in for the message SDK class com.taobao.message.launcher.init.MessageMonitorApplicationImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It gives the monitor the device and app
// facts it records (empty where the SDK would read its own config); what the stand-in cannot know (login, network, mtop, accs, foreground) it reports as unknown (null).
package com.taobao.message.launcher.init;

import android.os.Build;

import com.taobao.taobao.message.monitor.IMonitorApplication;

public class MessageMonitorApplicationImpl implements IMonitorApplication {
    public MessageMonitorApplicationImpl() {
    }
    public MessageMonitorApplicationImpl(String p0) {
    }

    @Override public String deviceId() { return ""; }
    @Override public String appVersion() { return ""; }
    @Override public String sdkVersion() { return ""; }
    @Override public String appKey() { return ""; }
    @Override public String osVersion() { return String.valueOf(Build.VERSION.RELEASE); }
    @Override public String deviceVersion() { return String.valueOf(Build.MODEL); }
    @Override public Boolean foreground() { return null; }
    @Override public Integer network() { return null; }
    @Override public Integer login() { return null; }
    @Override public Boolean mtop() { return null; }
    @Override public Boolean accs() { return null; }
}
