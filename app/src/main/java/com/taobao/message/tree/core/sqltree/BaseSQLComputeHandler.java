// Stand-in for the message SDK class com.taobao.message.tree.core.sqltree.BaseSQLComputeHandler (outside code, not in
// the tree): a computed field worked out with SQL on the tree's node database. The strategy's data is the query, with
// the node's id as its one parameter; the subclass reads the result from the statement. It lies in src/main/java
// because it implements the tree's Computer.Handler.
package com.taobao.message.tree.core.sqltree;

import com.taobao.android.cipherdb.CipherDBStatement;
import com.taobao.android.cipherdb.QueryResult;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;

public abstract class BaseSQLComputeHandler<T> implements Computer.Handler {

    public abstract T getDefault();

    public abstract T getResult(CipherDBStatement statement);

    @Override
    public Object handle(Tree tree, ContentNode node, Strategy strategy) {
        String sql = strategy.getData();
        if (!(tree instanceof RawSQLSupport) || sql == null) {
            return getDefault();
        }
        RawSQLSupport rawSQLSupport = (RawSQLSupport) tree;
        QueryResult queryResult = rawSQLSupport.rawQuery(sql, new Object[]{node.getNodeId()});
        CipherDBStatement statement = queryResult != null ? queryResult.statement : null;
        if (statement == null) {
            return getDefault();
        }
        try {
            return getResult(statement);
        } finally {
            rawSQLSupport.recycle(sql, statement);
        }
    }
}
