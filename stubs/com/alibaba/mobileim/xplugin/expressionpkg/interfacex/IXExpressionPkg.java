// Stand-in for the IM SDK interface IXExpressionPkg (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg): ixexpression pkg: the members the app calls.
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

import java.util.List;

public interface IXExpressionPkg {
    List<IXExpression> getExpressionList();

    String getShopId();

    String getName();

    default <T> T getRoamId() {
        return null;
    }

    default <T> T getPid() {
        return null;
    }

    default <T> T getLogoUrl() {
        return null;
    }
}
