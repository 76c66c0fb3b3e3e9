// Stand-in for the IM SDK interface ISupportPluginWxSdkFactory (com.alibaba.mobileim.xplugin.support.ISupportPluginWxSdkFactory): the support plugin's factory of device-message helpers, made by SupportPluginWxSdkFactoryMgr; its members are those that CreatorUtil calls.
package com.alibaba.mobileim.xplugin.support;

public interface ISupportPluginWxSdkFactory {

    IXDeviceMsgBProcesser createDeviceMsgProcesser();

    IXDeviceInfoHelper createDeviceInfoHelper();
}
