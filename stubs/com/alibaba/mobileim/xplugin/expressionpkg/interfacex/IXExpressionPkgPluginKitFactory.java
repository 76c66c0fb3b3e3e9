// Stand-in for the IM SDK interface IXExpressionPkgPluginKitFactory (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgPluginKitFactory): ixexpression pkg plugin kit factory: the members the app calls.
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

public interface IXExpressionPkgPluginKitFactory {
    default com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgKit createExpressionPkgKit() {
        return null;
    }
}
