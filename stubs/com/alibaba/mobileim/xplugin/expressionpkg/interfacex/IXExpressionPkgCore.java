// Stand-in for the IM SDK interface IXExpressionPkgCore (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPkgCore): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

public interface IXExpressionPkgCore {
    default void getExpressionPkgUnionConstractDao() {
    }

    default void getExpressionUnionConstractDao() {
    }

    default void getCustomExpressionPkgDao() {
    }

    default void getExpressionPkgMainDao() {
    }

    default void getExpressionPkgShopDao() {
    }

    default void getExpressionMainDao() {
    }

    default void getExpressionShopDao() {
    }
}
