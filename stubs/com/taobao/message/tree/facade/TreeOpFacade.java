// Stand-in for the message SDK class com.taobao.message.tree.facade.TreeOpFacade (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.facade;

public class TreeOpFacade {
    public static Object identifier(String p0) { return null; }
}
