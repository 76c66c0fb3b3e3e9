// Stand-in for the IM SDK enum PluginNameEnum (com.alibaba.wxlib.di.PluginNameEnum): the SDK's optional plugins, each with the class that ClsInstanceCreator makes for it (getClsName): the tree's implementation where the tree has one, else none (null), so the plugin stays off.
package com.alibaba.wxlib.di;

public enum PluginNameEnum {
    AmpSdkPluginCoreFactory("com.alibaba.ampsdk.AmpSdkPluginCoreFactoryImpl"),
    AmpSdkPluginKitFactory(null),
    ExpressionPkgPluginFactory(null),
    FileTransferPluginFactory(null),
    HWPushPluginFactory("com.alibaba.hwpush.HWPushManagerPluginFactoryImpl"),
    MiPushPluginFactory("com.alibaba.mipush.MiPushManagerPluginFactoryImpl"),
    SupportPluginCoreFactory(null),
    SupportPluginKitFactory("com.alibaba.mobileim.xplugin.support.XSupportPluginKitFactoryImpl"),
    SupportPluginWxSdkFactory(null),
    TribePluginCoreFactory("com.alibaba.mobile.xplugin.tribe.TribePluginCoreFactoryImpl"),
    TribePluginKitFactory("com.alibaba.mobileim.xplugin.tribe.XTribePluginKitFactoryImpl"),
    TribePluginWxSdkFactory("com.alibaba.mobileim.xplugin.tribe.TribePluginWxSdkFactory"),
    VideoChatPluginKitFactory(null);

    private final String clsName;

    PluginNameEnum(String clsName) {
        this.clsName = clsName;
    }

    public String getClsName() {
        return clsName;
    }
}
