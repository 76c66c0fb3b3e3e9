// Stand-in for the message SDK interface com.taobao.message.tree.core.sqltree.RawSQLSupport (outside code, not in the tree):
// a tree that runs raw queries on its node database and keeps their compiled statements for reuse (SQLTreeImpl).
package com.taobao.message.tree.core.sqltree;

import com.taobao.android.cipherdb.CipherDBStatement;
import com.taobao.android.cipherdb.QueryResult;

public interface RawSQLSupport {
    QueryResult rawQuery(String sql, Object[] params);
    void recycle(String sql, CipherDBStatement statement);
    void cleanRecyclePool();
}
