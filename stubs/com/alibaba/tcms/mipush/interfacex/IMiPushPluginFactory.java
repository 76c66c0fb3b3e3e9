// Stand-in for the IM SDK interface IMiPushPluginFactory (com.alibaba.tcms.mipush.interfacex.IMiPushPluginFactory): imi push plugin factory: the members the app calls.
package com.alibaba.tcms.mipush.interfacex;

public interface IMiPushPluginFactory {
    IMiPushManager createMiPushManager();
}
