// Stand-in for the IM SDK interface IHuaweiPushPluginFactory (com.alibaba.tcms.hwpush.interfacex.IHuaweiPushPluginFactory): ihuawei push plugin factory: the members the app calls.
package com.alibaba.tcms.hwpush.interfacex;

public interface IHuaweiPushPluginFactory {
    IHuaweiPushManager createHuaweiPushManager();
}
