// Stand-in for the message SDK class com.taobao.message.filetransfer.base.domain.usecase.UseCaseHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.filetransfer.base.domain.usecase;

public class UseCaseHandler {
    public void execute(Object p0, Object p1, int p2, Object p3) { }
    private static final UseCaseHandler INSTANCE = new UseCaseHandler();
    public static UseCaseHandler getInstance() { return INSTANCE; }
}
