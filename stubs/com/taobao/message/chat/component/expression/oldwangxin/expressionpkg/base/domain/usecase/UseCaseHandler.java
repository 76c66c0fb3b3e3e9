// Stand-in for the message SDK class com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase;

public class UseCaseHandler {
    public Object execute(Object p0, Object p1, int p2, Object p3) { return null; }
    public Object execute(UseCase p0, Object p1, int p2, Object p3) { return null; }
    private static final UseCaseHandler INSTANCE = new UseCaseHandler();
    public static UseCaseHandler getInstance() { return INSTANCE; }
}
