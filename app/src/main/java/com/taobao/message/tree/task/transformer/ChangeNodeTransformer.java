/*
 * RxJava transformer that applies an object update to one target node and reports the resulting
 * changes. For each package it looks up the tree and replaces the target's object when data is
 * present. When moving is supported and the node is dynamic, it asks the shared TreeStretch which
 * priority-ordered candidate now accepts the node. If that candidate differs from the current
 * parent, it stretches the node there and emits one NodeChanged for the old path, the new path, or
 * both. Otherwise it recomputes the node's path and emits a single entry that marks every path
 * node as changed.
 */
package com.taobao.message.tree.task.transformer;

import androidx.annotation.Nullable;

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
 * 处理修改动态数据
 */
public class ChangeNodeTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<Object>, DataPackage<List<NodeChanged>>> {
    /**
     * One TreeStretch is reused for every package this instance maps; prepareStretch is called on
     * it before each check or stretch.
     */
    private TreeStretch mTreeStretch;
    /**
     * When false, an update never relocates a node and always takes the single-entry recompute at
     * the end.
     */
    private boolean isSupportMove;

    public ChangeNodeTransformer(String identifier) {
        // Moving is enabled by default.
        this(true, identifier);
    }

    public ChangeNodeTransformer(boolean isSupportMove, String identifier) {
        super(identifier);
        this.isSupportMove = isSupportMove;
        mTreeStretch = new TreeStretch(identifier);
    }

    /**
     * 简单比较
     * @param a
     * @param b
     * @return
     */
    private boolean checkEquals(@Nullable String a, @Nullable String b) {
        // Null-safe string equality: two nulls or the same reference are equal, while one null and
        // one non-null are not, since a.equals(null) is false.
        if (a == b) {
            return true;
        }

        if (a == null) {
            return false;
        }

        return a.equals(b);
    }

    @Override
    public ObservableSource<DataPackage<List<NodeChanged>>> apply(Observable<DataPackage<Object>> upstream) {
        return upstream.map(new Function<DataPackage<Object>, DataPackage<List<NodeChanged>>>() {
            @Override
            public DataPackage<List<NodeChanged>> apply(DataPackage<Object> dataPackage) throws Exception {
                // The task must carry BaseTreeData, which names both the tree and the target node.
                BaseTreeData treeData = (BaseTreeData) dataPackage.getTask().getData();
                String treeId = treeData.getTreeId();
                TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                Tree tree = treeManager.getTree(treeId);
                if (tree == null) {
                    throw new NotFindTreeException("not find tree: " + treeId);
                }

                String targetNodeId = treeData.getTargetNodeId();              //要修改的目标nodeId
                
                // A null payload skips the object update, but the path is still recomputed below.
                if (dataPackage.getData() != null) {
                    tree.updateObjectNode(Collections.singletonList(targetNodeId),
                            Collections.singletonList(dataPackage.getData()));
                }

                if (isSupportMove) {
                    TreeExtendQuery treeExtendQuery = ModuleManager.getInstance().get(TreeExtendQuery.class, getIdentifier());

                    /**
                     * 防止原有node被删掉 或 parent改变
                     */
                    ContentNode contentNode = tree.getNode(targetNodeId);
                    // Only dynamic nodes are considered for relocation; all other nodes fall
                    // through to the plain recompute.
                    if (ContentNodeUtil.isDynamic(contentNode)) {
                        if (contentNode != null && contentNode.getParentId() != null) {
                            tree.getNode(contentNode.getParentId());
                        }

                        mTreeStretch.prepareStretch(tree, null, getIdentifier());
                        ContentNode nlist = null;
                        // Candidates arrive in priority order (argument 0), and the first one
                        // whose check accepts the node becomes the new parent.
                        List<ContentNode> list = treeExtendQuery.listStretchOrderByPriority(tree, 0);
                        if (list != null) {
                            for (ContentNode temp : list) {
                                if (mTreeStretch.check(tree, temp, contentNode, getIdentifier())) {
                                    nlist = temp;
                                    break;
                                }
                            }
                        }

                        // Compares the current parent id with the chosen candidate's id. Parent
                        // "p1" and candidate "p2" differ and trigger a move; two nulls count as
                        // equal and skip it.
                        String uniqueKey1 = contentNode == null ? null : contentNode.getParentId();
                        String uniqueKey2 = nlist == null ? null : nlist.getNodeId();

                        // 原有父节点和现有父节点不相等，表示节点需要从原有父节点中移动到新的父节点中
                        if (!checkEquals(uniqueKey1, uniqueKey2)) {     // 需要更新
                            // 需要计算path上求所有节点的work
                            List<ContentNode> path = tree.getPathNodeList(contentNode.getNodeId());

                            // With no accepting candidate the node is not re-stretched, and only
                            // the old path is reported.
                            if (nlist != null) {
                                mTreeStretch.stretch(tree, Collections.singletonList(nlist), contentNode, getIdentifier());
                            }

                            Computer computer = new Computer(getIdentifier());
                            List<NodeChanged> changeList = new ArrayList<>();
                            // The old path is reported only when the node had a parent: the target
                            // is listed there as removed and the other path nodes as changed.
                            if (uniqueKey1 != null) {
                                // Snapshot taken before recomputing, so processChanged can compare
                                // against the old state.
                                Map<String, Boolean> preIsShowMap = ContentNodeUtil.buildHideMap(path);
                                computer.fillAndComputeAll(tree, path);
                                List<ContentNode> changedNodeList = new ArrayList<>();
                                List<ContentNode> removeNodeList = new ArrayList<>();
                                NodeChanged oldPathChanged = new NodeChanged();
                                oldPathChanged.setPath(path);
                                for (ContentNode node : path) {
                                    if (!node.getNodeId().equals(targetNodeId)) {
                                        changedNodeList.add(node);
                                    } else {
                                        removeNodeList.add(node);
                                    }
                                }

                                oldPathChanged.setChangedNodeList(changedNodeList);
                                oldPathChanged.setRemoveNodeList(removeNodeList);
                                ContentNodeUtil.processChanged(oldPathChanged, preIsShowMap);
                                changeList.add(oldPathChanged);
                            }

                            // The new path is read after the stretch so that it reflects the new
                            // parent; the target is reported there as new.
                            if (uniqueKey2 != null) {
                                List<ContentNode> newPath = tree.getPathNodeList(targetNodeId);
                                Map<String, Boolean> newPathIsShowMap = ContentNodeUtil.buildHideMap(newPath);
                                computer.fillAndComputeAll(tree, newPath);

                                List<ContentNode> changedNodeList = new ArrayList<>();
                                List<ContentNode> newNodeList = new ArrayList<>();
                                NodeChanged newPathChanged = new NodeChanged();
                                for (ContentNode node : newPath) {
                                    if (!node.getNodeId().equals(targetNodeId)) {
                                        changedNodeList.add(node);
                                    } else {
                                        newNodeList.add(node);
                                    }
                                }
                                newPathChanged.setPath(newPath);
                                newPathChanged.setNewNodeList(newNodeList);
                                newPathChanged.setChangedNodeList(changedNodeList);

                                ContentNodeUtil.processChanged(newPathChanged, newPathIsShowMap);
                                changeList.add(newPathChanged);
                            }
                            // One Computer serves both paths and is destroyed once. Because the
                            // ids differ, at least one of them is non-null, so one or two entries
                            // are returned; for example, "p1" to "p2" yields two.
                            computer.destory();
                            return new DataPackage<List<NodeChanged>>(dataPackage.getNamespace(), dataPackage.getTask(), dataPackage.getContextId(),
                                    changeList);
                        }
                    }
                }

                /**
                 * 需要计算path上求所有节点的work
                 */
                List<ContentNode> path = tree.getPathNodeList(targetNodeId);
                Map<String, Boolean> preIsShowMap = ContentNodeUtil.buildHideMap(path);
                Computer computer = new Computer(getIdentifier());
                computer.fillAndComputeAll(tree, path);
                computer.destory();
                List<ContentNode> changedNodeList = new ArrayList<>();
                NodeChanged nodeChanged = new NodeChanged();
                // Every node on the path, the target included, is reported as changed, with no new
                // or removed entries.
                changedNodeList.addAll(path);
                nodeChanged.setPath(path);
                nodeChanged.setChangedNodeList(changedNodeList);

                ContentNodeUtil.processChanged(nodeChanged, preIsShowMap);
                return new DataPackage<List<NodeChanged>>(dataPackage.getNamespace(), dataPackage.getTask(), dataPackage.getContextId(),
                        Collections.singletonList(nodeChanged));
            }
        });
    }
}
