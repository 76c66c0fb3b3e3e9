/*
 * Maps each request to every node of one tree. Unlike the node-editing steps, it takes the tree id
 * from the ListData payload rather than from the task. The result is wrapped in a new package that
 * keeps the request's namespace, task and contextId.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.ListData;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 *  获取tree下的所有数据
 */
public class ListAllTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ListData>, DataPackage<List<ContentNode>>> {

    public ListAllTransformer(String identifier) {
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<List<ContentNode>>> apply(Observable<DataPackage<ListData>> upstream) {
        return upstream.map(new Function<DataPackage<ListData>, DataPackage<List<ContentNode>>>() {
            @Override
            public DataPackage<List<ContentNode>> apply(DataPackage<ListData> dataPackage) throws Exception {
                ListData listData = dataPackage.getData();
                String treeId = listData.getTreeId();
                TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                Tree tree = treeManager.getTree(treeId);
                // An unknown tree id ends the stream with NotFindTreeException instead of emitting
                // an empty list.
                if (tree == null) {
                    throw new NotFindTreeException("not find tree: " + treeId);
                }
                // The list from getAllNode is passed on as returned; this step does not copy it.
                return new DataPackage<List<ContentNode>> (dataPackage.getNamespace(), dataPackage.getTask(), dataPackage.getContextId(),
                        tree.getAllNode());
            }
        });
    }
}
