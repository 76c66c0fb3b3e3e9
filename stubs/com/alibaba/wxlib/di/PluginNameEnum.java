// Stand-in for the IM SDK enum PluginNameEnum (com.alibaba.wxlib.di.PluginNameEnum): the names of the SDK's optional plugins (each the class name that the SDK looks up).
package com.alibaba.wxlib.di;

public enum PluginNameEnum {
    AmpSdkPluginCoreFactory,
    AmpSdkPluginKitFactory,
    ExpressionPkgPluginFactory,
    FileTransferPluginFactory,
    HWPushPluginFactory,
    MiPushPluginFactory,
    SupportPluginCoreFactory,
    SupportPluginKitFactory,
    SupportPluginWxSdkFactory,
    TribePluginCoreFactory,
    TribePluginKitFactory,
    TribePluginWxSdkFactory,
    VideoChatPluginKitFactory
}
