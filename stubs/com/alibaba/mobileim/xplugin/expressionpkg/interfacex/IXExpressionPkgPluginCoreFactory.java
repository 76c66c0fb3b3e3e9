// Stand-in for the IM SDK interface IXExpressionPkgPluginCoreFactory (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginCoreFactory): makes the parts of an IM plugin; no plugin is loaded here (only the members that the app calls).
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

public interface IXExpressionPkgPluginCoreFactory {
    default com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgCore createExpressionPkgCore() {
        return null;
    }
}
