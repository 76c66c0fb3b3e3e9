// Stand-in for the IM SDK interface IXAmpSdkPluginCoreFactory (com.alibaba.mobileim.xplugin.ampsdk.interfacex.IXAmpSdkPluginCoreFactory): ixamp sdk plugin core factory: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.ampsdk.interfacex;

import com.alibaba.mobileim.utility.UserContext;

public interface IXAmpSdkPluginCoreFactory {
    IXAmpSdkBridge createAmpSdkBridge(UserContext userContext);
}
