// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex;

import android.view.View;

public interface IXExpressionPreViewPopView {
    void dismiss();
    boolean isShowing();
    void show(String p0, String p1, View p2);
}
