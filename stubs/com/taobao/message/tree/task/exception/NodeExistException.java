// Stand-in for the message SDK class com.taobao.message.tree.task.exception.NodeExistException (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task.exception;

public class NodeExistException extends RuntimeException {
    public NodeExistException() {
    }
    public NodeExistException(String p0) {
        super(p0);
    }
}
