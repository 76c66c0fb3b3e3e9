// Stand-in for the message SDK interface com.taobao.message.tree.core.TreeExtendQuery (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.core;

import com.taobao.message.tree.core.model.ContentNode;
import java.util.List;

public interface TreeExtendQuery {
    List<ContentNode> listPrepareStretch(Tree p0);
    List<ContentNode> listStretchOrderByPriority(Tree p0, int p1);
}
