// Stand-in for the message SDK class com.taobao.message.tree.core.TreeManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

import java.util.List;

public class TreeManager {
    private List<Tree> mAllTree;
    public List<Tree> getAllTree() { return mAllTree; }
    public Tree getTree(String p0) { return null; }
    public void initTree(String p0) { }
}
