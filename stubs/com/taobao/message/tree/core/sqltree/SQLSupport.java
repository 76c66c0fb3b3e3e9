// Stand-in for the message SDK interface com.taobao.message.tree.core.sqltree.SQLSupport (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core.sqltree;

import java.util.Collection;

public interface SQLSupport {
    Collection queryBySQL(String p0, Object p1);
    Collection queryBySQL(String p0, String[] p1);
    void updateBySQL(String p0, Object p1);
}
