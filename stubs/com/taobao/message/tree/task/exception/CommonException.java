// Stand-in for the message SDK class com.taobao.message.tree.task.exception.CommonException (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task.exception;

public class CommonException extends RuntimeException {
    public CommonException() {
    }
    public CommonException(String p0, String p1, Object p2) {
        super(p0);
    }
    public CommonException(String p0, String p1, Object p2, Throwable p3) {
        super(p0);
    }
}
