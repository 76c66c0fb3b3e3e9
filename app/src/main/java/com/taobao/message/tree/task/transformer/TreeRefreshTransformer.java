/*
 * Rebuilds an existing tree after adding dynamic nodes, then announces the full node set. For each
 * DynamicData in the request it gets a node id from NodeIdAllocator for the item's unique key and
 * builds a NodeImpl carrying the serialized {"dynamic":1} object. All the new nodes go into the
 * tree in one addNode call. The tree is then prepared and stretched in the order from
 * TreeExtendQuery, and every node from getLevelAllNode is recomputed with one shared
 * calculation-times cache, the results merged into each node's computed data. As in the init path,
 * a forced STRUCT_CHANGED event passes through EventViewMapBuildTransformer, is posted, and true
 * is emitted.
 */
package com.taobao.message.tree.task.transformer;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.NodeIdAllocator;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeExtendQuery;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.TreeStretch;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.event.TreeEventEnum;
import com.taobao.message.tree.event.TreeEventManager;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.RefreshTreeData;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TreeRefreshTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<RefreshTreeData>, Boolean> {

    private static final String TAG = "TreeRefreshTransformer";

    public TreeRefreshTransformer(String id){
        super(id);
    }

    @Override
    public Observable<Boolean> apply(Observable<DataPackage<RefreshTreeData>> upstream) {
        return upstream.map(new Function<DataPackage<RefreshTreeData>, TreeEvent>() {
            @Override
            public TreeEvent apply(DataPackage<RefreshTreeData> listDataDataPackage) throws Exception {
                long startTime = System.nanoTime();
                String treeId = listDataDataPackage.getData().getTreeId();
                MessageLog.e(TAG, "TreeRefresh start. treeId: "+treeId);
                // get tree
                TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                // This refreshTree timing covers only the TreeManager lookup; unlike init, nothing
                // rebuilds the tree here.
                MessageLog.e(TAG, "refreshTree step: "+(System.nanoTime()-startTime)+"treeId: "+treeId);
                startTime = System.nanoTime();
                // The tree must already exist; refresh never calls initTree, so a missing tree
                // ends the stream with NotFindTreeException.
                Tree nucleusTree = treeManager.getTree(treeId);
                if(nucleusTree == null){
                    throw new NotFindTreeException("not find tree: "+treeId);
                }
                // build node add to tree
                List<ContentNode> nodeList = new ArrayList<>();
                // One JSONObject is shared, but toJSONString runs for each node, so each gets its
                // own string with the same text.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dynamic", 1);
                if(listDataDataPackage.getData() != null){
                    // getList must be non-null. An empty list adds no nodes, but the tree is still
                    // stretched, recomputed and announced.
                    for(DynamicData dynamicData : listDataDataPackage.getData().getList()){
                        // The allocator is looked up again for each item, and the id is requested
                        // by the item's unique key.
                        String nodeId = ModuleManager.getInstance().get(NodeIdAllocator.class, getIdentifier()).requestId(dynamicData.getUniqueKey());
                        nodeList.add(new NodeImpl(nodeId, null, dynamicData.getType(), jsonObject.toJSONString(), dynamicData.getUniqueKey(), dynamicData.getObject()));
                    }
                }
                nucleusTree.addNode(nodeList);
                // stretch the tree
                TreeStretch nucleusTreeStretch = new TreeStretch(getIdentifier());
                // prepareStretch must run after addNode and before stretch, so the new nodes are
                // in place when stretching starts.
                nucleusTreeStretch.prepareStretch(nucleusTree, null, getIdentifier());
                MessageLog.e(TAG, "prepareStretch step: "+(System.nanoTime()-startTime)+"treeId: "+nucleusTree.getTreeId());
                startTime = System.nanoTime();
                // The stretch order comes from listStretchOrderByPriority for this tree and is
                // applied to the tree as it stands after addNode.
                nucleusTreeStretch.stretch(nucleusTree, ModuleManager.getInstance().get(TreeExtendQuery.class, getIdentifier()).listStretchOrderByPriority(nucleusTree, 1), getIdentifier());
                MessageLog.e(TAG, "stretch step: "+(System.nanoTime()-startTime)+"treeId: "+treeId);
                startTime = System.nanoTime();
                List<ContentNode> dataList = nucleusTree.getLevelAllNode();
                Computer nucleusTreeComputer = new Computer(getIdentifier());
                //compute the node
                if(dataList != null){
                    // One cache, created with initial capacity 8, is shared by computeAll for
                    // every node in this refresh and dropped afterwards; each refresh starts with
                    // an empty one.
                    Map<String, Long> calculationTimesCache = new HashMap<>(8);
                    for(ContentNode dataPtr : dataList){
                        Map<String, Object> targetMap = nucleusTreeComputer.computeAll(nucleusTree, dataPtr, calculationTimesCache);
                        if(targetMap != null){
                            for(Map.Entry<String, Object> entry : targetMap.entrySet()){
                                // Entries with a null key or a null value are skipped; the rest
                                // are put into the node's computed data.
                                if(entry.getKey() != null && entry.getValue() != null){
                                    dataPtr.getComputedData().put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    }
                }
                // The Computer is destroyed once, after every node has been computed.
                nucleusTreeComputer.destory();
                // post tree refresh success event
                TreeEvent treeEvent = new TreeEvent();
                treeEvent.setForce(true);
                treeEvent.setNodeList(dataList);
                treeEvent.setPath(null);
                treeEvent.setTreeId(treeId);
                treeEvent.setType(TreeEventEnum.STRUCT_CHANGED);
                MessageLog.e(TAG, "TreeRefresh success: "+(System.nanoTime() - startTime)+"treeId: "+treeId+" result nodeListSize: "
                        + (dataList == null? "0" : dataList.size()));
                if(Developer.isModuleDebug()){
                    Developer.dumpTree(nucleusTree);
                }
                return treeEvent;
            }
        }).compose(new EventViewMapBuildTransformer(getIdentifier())).map(new Function<TreeEvent, Boolean>() {
            @Override
            public Boolean apply(TreeEvent treeEvent) throws Exception {
                // Always emits true; errors from any earlier step reach subscribers as stream
                // errors.
                ModuleManager.getInstance().get(TreeEventManager.class, getIdentifier()).post(treeEvent);
                return true;
            }
        });
    }
}
