// Stand-in for the IM SDK interface IXExpressionPreViewPopView (com.alibaba.mobileim.xplugin.expressionpkg.interfacex.IXExpressionPreViewPopView): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.xplugin.expressionpkg.interfacex;

public interface IXExpressionPreViewPopView {
    default void dismiss() {
    }

    default void show(String p0, String p1, android.view.View p2) {
    }
}
