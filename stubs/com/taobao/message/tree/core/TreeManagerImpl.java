// Stand-in for the message SDK class com.taobao.message.tree.core.TreeManagerImpl (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

public class TreeManagerImpl {
    public TreeManagerImpl() {
    }
    public TreeManagerImpl(String p0) {
    }
    public boolean initTree(String p0) { return false; }
}
