// Stand-in for the message SDK class com.taobao.message.tree.ModuleManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree;

import com.taobao.message.tree.core.NodeAdapterManager;

public class ModuleManager {
    private static final ModuleManager INSTANCE = new ModuleManager();
    public static ModuleManager getInstance() { return INSTANCE; }
    public NodeAdapterManager get(Class<NodeAdapterManager> p0, String p1) { return null; }
}
