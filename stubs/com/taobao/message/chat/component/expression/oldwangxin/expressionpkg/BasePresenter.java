// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.BasePresenter (outside code, not in the tree):
// the presenter side of a screen's contract: started once its view is ready.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

public interface BasePresenter {
    void start();
}
