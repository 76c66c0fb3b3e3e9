/*
 * RxJava transformer that inserts each incoming content node into its tree and reports what
 * changed. For each package it finds the tree through the task's BaseTreeData, adds the node, and
 * runs TreeStretch with the priority-ordered stretch list. It then recomputes every node on the
 * node's path and emits one NodeChanged that marks the node as new and the other path nodes as
 * changed. A missing tree becomes a NotFindTreeException, which ends the stream with an error.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeExtendQuery;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.TreeStretch;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.task.transformer.model.NodeChanged;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 处理添加Node到Tree
 */
public class AddNodeTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<List<NodeChanged>>> {
    /**
     * Static and mutable, so it applies to every instance. When true, the stretch list is queried
     * after prepareStretch runs; when false, it is queried before.
     */
    public static boolean sBugfix = true;

    public AddNodeTransformer(String identifier) {
        super(identifier);
    }

    @Override
    public ObservableSource<DataPackage<List<NodeChanged>>> apply(Observable<DataPackage<ContentNode>> upstream) {
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<List<NodeChanged>>>() {
            @Override
            public DataPackage<List<NodeChanged>> apply(DataPackage<ContentNode> dataPackage) throws Exception {
                // The task routed here must carry BaseTreeData, or this cast throws.
                BaseTreeData treeData = (BaseTreeData) dataPackage.getTask().getData();
                String treeId = treeData.getTreeId();
                TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                Tree tree = treeManager.getTree(treeId);
                if (tree == null) {
                    throw new NotFindTreeException("not find tree: " + treeId);
                }

                /**
                 * 针对单个
                 */
                ContentNode contentNode = dataPackage.getData();
                String uniqueKey = contentNode.getNodeId();
                // Inserted before the stretch and path steps below, which look the node up by its
                // id.
                tree.addNode(Collections.singletonList(contentNode));
                List<ContentNode> newNodeList = new ArrayList<>();
                List<ContentNode> changedNodeList = new ArrayList<>();
                NodeChanged nodeChanged = new NodeChanged();

                TreeExtendQuery treeExtendQuery = ModuleManager.getInstance().get(TreeExtendQuery.class, getIdentifier());
                List<ContentNode> list = null;
                if (!sBugfix) {
                    list = treeExtendQuery.listStretchOrderByPriority(tree, 1);
                }
                TreeStretch treeStretch = new TreeStretch(getIdentifier());
                treeStretch.prepareStretch(tree, null, getIdentifier());
                // Both branches pass the list from listStretchOrderByPriority(tree, 1); they
                // differ only in when it is read.
                treeStretch.stretch(tree, sBugfix ? treeExtendQuery.listStretchOrderByPriority(tree, 1) : list, contentNode,
                        getIdentifier());
                /**
                 * 需要计算path上求所有节点的work
                 */
                List<ContentNode> path = tree.getPathNodeList(uniqueKey);
                // Captured before fillAndComputeAll, so processChanged receives the path's
                // visibility as it was before recomputation.
                Map<String, Boolean> preIsShowMap = ContentNodeUtil.buildHideMap(path);
                Computer computer = new Computer(getIdentifier());
                computer.fillAndComputeAll(tree, path);
                computer.destory();

                // Splits the path by id: the added node is the only new entry and every other path
                // node counts as changed. For example, a three-node path gives one new node and
                // two changed ones.
                for (ContentNode node : path) {
                    if (!node.getNodeId().equals(uniqueKey)) {
                        changedNodeList.add(node);
                    } else {
                        newNodeList.add(node);
                    }
                }
                nodeChanged.setPath(path);
                nodeChanged.setNewNodeList(newNodeList);
                nodeChanged.setChangedNodeList(changedNodeList);

                ContentNodeUtil.processChanged(nodeChanged, preIsShowMap);

                // Context fields are copied from the input so that downstream steps keep the same
                // task, namespace and contextId.
                return new DataPackage<List<NodeChanged>>(dataPackage.getNamespace(), dataPackage.getTask(), dataPackage.getContextId(),
                        Collections.singletonList(nodeChanged));
            }
        });
    }
}
