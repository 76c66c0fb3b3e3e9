// Stand-in for the message SDK class com.taobao.message.tree.task.exception.NotFindTreeException (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task.exception;

public class NotFindTreeException extends RuntimeException {
    public NotFindTreeException() {
    }
    public NotFindTreeException(String p0) {
        super(p0);
    }
}
