// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.BaseView (outside code, not in the tree):
// the view side of a screen's contract: told which presenter drives it.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
