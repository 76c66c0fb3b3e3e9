// Stand-in for the message SDK class com.taobao.message.tree.core.model.Strategy (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.model;

public class Strategy {
    public Object getDependencies() { return null; }
    public String getName() { return null; }
    public Long getType() { return null; }
}
