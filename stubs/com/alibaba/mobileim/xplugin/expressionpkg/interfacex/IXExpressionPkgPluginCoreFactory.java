// Stand-in for the IM SDK interface IXExpressionPkgPluginCoreFactory (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginCoreFactory): only the members that the app calls.
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

public interface IXExpressionPkgPluginCoreFactory {
    default com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgCore createExpressionPkgCore() {
        return null;
    }
}
