// Stand-in for the IM SDK interface IXSupportPluginCoreFactory (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginCoreFactory): only the members that the app calls.
package com.alibaba.mobileim.xplugin.support.interfacex;

public interface IXSupportPluginCoreFactory {
}
