// Stand-in for the message SDK interface com.taobao.message.tree.core.sqltree.SQLSupport (outside code, not in the tree):
// a tree whose nodes can be read and changed with SQL (SQLTreeImpl).
package com.taobao.message.tree.core.sqltree;

import com.taobao.message.tree.core.model.ContentNode;
import java.util.List;

public interface SQLSupport {
    List<ContentNode> queryBySQL(String sql, String[] params);
    void updateBySQL(String sql, Object[] params);
    void updateBatchBySQL(List<String> sqls);
}
