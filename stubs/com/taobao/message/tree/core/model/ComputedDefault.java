// Stand-in for the message SDK class com.taobao.message.tree.core.model.ComputedDefault (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.model;

import java.util.Map;

public class ComputedDefault {
    private String mNodeType;
    private Map mComputed;
    public Map getComputed() { return mComputed; }
    public String getNodeType() { return mNodeType; }
}
