// Stand-in for the IM SDK interface IXExpressionPkg (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkg): ixexpression pkg: the members the app calls.
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

import java.util.List;

public interface IXExpressionPkg {
    List<IXExpression> getExpressionList();

    // The shop of the package; -1 when it has none.
    Long getShopId();

    String getName();

    default String getRoamId() {
        return null;
    }

    /** The package's id (1 and 2 are the SDK's own packages). */
    Long getPid();

    default String getLogoUrl() {
        return null;
    }
}
