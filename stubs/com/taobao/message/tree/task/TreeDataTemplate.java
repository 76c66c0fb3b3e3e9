// Stand-in for the message SDK class com.taobao.message.tree.task.TreeDataTemplate (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.task;

public class TreeDataTemplate {
    public Object make(String p0, String p1) { return null; }
}
