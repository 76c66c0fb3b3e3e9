/*
 * Posts one STRUCT_CHANGED tree event for each NodeChanged in a package and passes the package on
 * unchanged. The tree id comes from the task's BaseTreeData. Each event's node list joins the new,
 * removed and changed nodes in that order and carries the NodeChanged path. A null data list, a
 * null entry or no TreeEventManager for this identifier means no event is posted, not an error.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.event.TreeEventEnum;
import com.taobao.message.tree.event.TreeEventManager;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.transformer.model.NodeChanged;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class TreeEventPostTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<List<NodeChanged>>, DataPackage<List<NodeChanged>>> {

    public TreeEventPostTransformer(String id){
        super(id);
    }

    @Override
    public Observable<DataPackage<List<NodeChanged>>> apply(Observable<DataPackage<List<NodeChanged>>> upstream) {
        return upstream.map(new Function<DataPackage<List<NodeChanged>>, DataPackage<List<NodeChanged>>>() {
            @Override
            public DataPackage<List<NodeChanged>> apply(DataPackage<List<NodeChanged>> listDataPackage) throws Exception {
                if(listDataPackage.getData() != null){
                    // Task data must be a BaseTreeData; any other type throws ClassCastException
                    // and ends the stream.
                    BaseTreeData task = (BaseTreeData) listDataPackage.getTask().getData();
                    for(NodeChanged nodeChanged : listDataPackage.getData()) {
                        // The manager is looked up again for each entry; when none is registered
                        // the entry is skipped silently.
                        TreeEventManager treeEventManager = ModuleManager.getInstance().get(TreeEventManager.class, getIdentifier());
                        if(nodeChanged != null && treeEventManager != null){
                            postStructChangedEvent(task.getTreeId(), nodeChanged, treeEventManager);
                        }
                    }
                }
                return listDataPackage;
            }
        });
    }

    private void postStructChangedEvent(String treeId, NodeChanged nodeChanged, TreeEventManager treeEventManager){
        // Null sub-lists are skipped; a node held in more than one sub-list appears once for each.
        List<ContentNode> nodeList = new ArrayList<>();
        if(nodeChanged.getNewNodeList() != null){
            nodeList.addAll(nodeChanged.getNewNodeList());
        }
        if(nodeChanged.getRemoveNodeList() != null){
            nodeList.addAll(nodeChanged.getRemoveNodeList());
        }
        if(nodeChanged.getChangedNodeList() != null){
            nodeList.addAll(nodeChanged.getChangedNodeList());
        }
        TreeEvent treeEvent = new TreeEvent(treeId, TreeEventEnum.STRUCT_CHANGED, nodeList, nodeChanged.getPath());
        treeEventManager.post(treeEvent);
    }
}
