// Stand-in for the IM SDK interface IXSupportPluginCoreFactory (com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginCoreFactory): makes the parts of an IM plugin; no plugin is loaded here; the app calls no member of it (a type it names).
package com.alibaba.mobileim.xplugin.support.interfacex;

public interface IXSupportPluginCoreFactory {
}
