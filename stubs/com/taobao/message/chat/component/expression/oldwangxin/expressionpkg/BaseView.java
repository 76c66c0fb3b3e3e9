// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.BaseView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

public interface BaseView<T> {
}
