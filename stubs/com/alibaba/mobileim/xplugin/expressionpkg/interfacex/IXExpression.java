// Stand-in for the IM SDK interface IXExpression (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpression): ixexpression: the members the app calls.
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

public interface IXExpression {
    String getName();

    int getWidth();

    int getHeight();

    String getDescription();

    default String getMineType() {
        return null;
    }

    default <T> T getPid() {
        return null;
    }

    default String getDynamicPath() {
        return null;
    }
}
