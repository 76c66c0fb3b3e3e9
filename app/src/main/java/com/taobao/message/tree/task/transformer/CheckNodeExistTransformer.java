/*
 * Guard step that passes each package through unchanged only when its node id is absent from the
 * target tree. The tree is found through the task's BaseTreeData. A missing tree raises
 * NotFindTreeException and an existing node raises NodeExistException; either error ends the
 * stream instead of emitting.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Node;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.exception.NodeExistException;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * 检查节点是否存在，存在抛出异常
 */
public class CheckNodeExistTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {

    public CheckNodeExistTransformer(String identifier) {
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {
            @Override
            public DataPackage<ContentNode> apply(DataPackage<ContentNode> dataPackage) throws Exception {
                // The cast requires the task to carry BaseTreeData.
                BaseTreeData treeData = (BaseTreeData) dataPackage.getTask().getData();
                String treeId = treeData.getTreeId();
                TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                Tree tree = treeManager.getTree(treeId);
                if (tree == null) {
                    throw new NotFindTreeException("not find tree: " + treeId);
                }

                // The lookup uses the incoming node's getNodeId, while the error message reports
                // the unique key of the node that was found.
                Node node = tree.getNode(dataPackage.getData().getNodeId());
                if (node != null) {
                    throw new NodeExistException("[notifyDynamicDataAdd]nodeIdAllocator uniqueKey: " + node.getUniqueKey());
                }
                // The same package object is returned, so downstream receives the original data
                // and context.
                return dataPackage;
            }
        });
    }
}
