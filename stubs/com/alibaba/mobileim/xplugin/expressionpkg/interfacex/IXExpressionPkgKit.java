// Stand-in for the IM SDK interface IXExpressionPkgKit (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgKit): ixexpression pkg kit: the members the app calls.
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

public interface IXExpressionPkgKit {

}
