// Stand-in for the message SDK class com.taobao.message.chat.component.expression.base.AbExpressionPresenter (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.base;

public class AbExpressionPresenter {
    public void notifyUpdate() { }
    public void onReceive(Object p0) { }
    public void onlyDefaultExpression() { }
    public void start() { }
}
