/*
 * Removes one node from a tree and reports the effect as a single NodeChanged. The tree id and the
 * target node id come from the task's BaseTreeData, not from the package's string payload. Before
 * removal it captures the path to the target and a hide map built from it. It then removes the
 * node, recomputes that path with a Computer, splits the path into the removed target and the
 * nodes that remain, and hands the result to ContentNodeUtil.processChanged with the earlier hide
 * map.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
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
 * Description : <p>
 *     remove the target node from the tree
 * </p>
 */
public class RemoveNodeTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<String>, DataPackage<List<NodeChanged>>> {

    public RemoveNodeTransformer(String id){
        super(id);
    }

    @Override
    public ObservableSource<DataPackage<List<NodeChanged>>> apply(Observable<DataPackage<String>> upstream) {
        return upstream.map(new Function<DataPackage<String>, DataPackage<List<NodeChanged>>>() {
            @Override
            public DataPackage<List<NodeChanged>> apply(DataPackage<String> stringDataPackage) throws Exception {
                // Task data must be a BaseTreeData; any other type throws ClassCastException and
                // the stream ends with an error.
                BaseTreeData manageData = (BaseTreeData) stringDataPackage.getTask().getData();
                String treeId = manageData.getTreeId();
                Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                //if tree is not exist throw a exception to call error event
                if(tree == null){
                    throw new NotFindTreeException("not find tree: "+treeId);
                }
                // Fetched before removal, while the target is still in the tree, so the path still
                // includes it.
                List<ContentNode> nodeList = tree.getPathNodeList(manageData.getTargetNodeId());

                // Built from the state before removal, so this must stay ahead of removeNode.
                Map<String, Boolean> hideMap = ContentNodeUtil.buildHideMap(nodeList);
                List<String> nodeIdList = Collections.singletonList(manageData.getTargetNodeId());
                // real remove node
                tree.removeNode(nodeIdList);
                // A fresh Computer is made for each item and destroyed right after the recompute.
                Computer computer = new Computer(getIdentifier());
                //recompute
                computer.fillAndComputeAll(tree, nodeList);
                computer.destory();
                List<ContentNode> removeList = new ArrayList<>();
                List<ContentNode> nodeList1 = new ArrayList<>();
                // Example: for a path holding root, A and target X, the changed list gets root and
                // A, and the remove list gets X.
                for(ContentNode item : nodeList){
                    if(!item.getNodeId().equals(manageData.getTargetNodeId())){
                        nodeList1.add(item);
                    }else{
                        removeList.add(item);
                    }
                }
                NodeChanged nodeChanged = new NodeChanged();
                nodeChanged.setRemoveNodeList(removeList);
                nodeChanged.setChangedNodeList(nodeList1);
                // The path keeps the full pre-removal list, target included.
                nodeChanged.setPath(nodeList);

                ContentNodeUtil.processChanged(nodeChanged, hideMap);
                // Emits a one-element list, the list shape TreeEventPostTransformer walks.
                return new DataPackage<List<NodeChanged>>(stringDataPackage.getNamespace(), stringDataPackage.getTask(), stringDataPackage.getContextId(), Collections.singletonList(nodeChanged));
            }
        });

    }
}
