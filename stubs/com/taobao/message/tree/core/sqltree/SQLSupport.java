// Stand-in for the message SDK interface com.taobao.message.tree.core.sqltree.SQLSupport (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.sqltree;

public interface SQLSupport {
    Object queryBySQL(String p0, Object p1);
    Object queryBySQL(String p0, String[] p1);
    void updateBySQL(String p0, Object p1);
}
