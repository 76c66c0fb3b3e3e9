/*
 * Runs a SQL query against one tree and emits the matching nodes. The tree id and the query come
 * from the ListBySQLData payload, and the tree must implement SQLSupport. The returned nodes are
 * copied into a new list and wrapped with the request's namespace, task and contextId.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.sqltree.SQLSupport;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.ListBySQLData;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 *  通过SQL查询tree下的数据
 */
public class ListBySQLTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ListBySQLData>, DataPackage<List<ContentNode>>> {

    public ListBySQLTransformer(String identifier) {
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<List<ContentNode>>> apply(Observable<DataPackage<ListBySQLData>> upstream) {
        return upstream.map(new Function<DataPackage<ListBySQLData>, DataPackage<List<ContentNode>>>() {
            @Override
            public DataPackage<List<ContentNode>> apply(DataPackage<ListBySQLData> dataPackage) throws Exception {
                ListBySQLData listBySQLData = dataPackage.getData();
                String treeId = listBySQLData.getTreeId();
                String sql = listBySQLData.getSql();
                TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                Tree tree = treeManager.getTree(treeId);
                // The checks run in a fixed order: missing tree, then null SQL, then SQL support.
                // The first check that fails decides which exception ends the stream.
                if (tree == null) {
                    throw new NotFindTreeException("not find tree: " + treeId);
                }
                if (sql == null) {
                    throw new InvalidParameterException("sql is null");
                }
                List<ContentNode> result = new ArrayList<>();
                if (tree instanceof SQLSupport) {
                    // The second argument to queryBySQL is always null here. The results are
                    // copied, so the emitted list is separate from the one the tree returned.
                    result.addAll(((SQLSupport) tree).queryBySQL(sql, null));
                } else {
                    // A tree without SQLSupport fails with a plain RuntimeException; no other
                    // listing is tried.
                    throw new RuntimeException("not support sql");
                }
                return new DataPackage<List<ContentNode>> (dataPackage.getNamespace(), dataPackage.getTask(), dataPackage.getContextId(),
                        result);
            }
        });
    }
}
