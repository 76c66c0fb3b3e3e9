// Stand-in for the message SDK class com.taobao.message.tree.core.model.ComputedDefault (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.model;

import java.util.Map;

public class ComputedDefault {
    public Map getComputed() { return null; }
    public String getNodeType() { return null; }
}
