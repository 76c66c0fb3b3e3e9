/*
 * Builds a tree from scratch for one init request and announces it. The first map has this
 * identifier's TreeManager init the tree, runs TreeStretch.fastInitStretch on it, then computes
 * every node returned by getLevelAllNode with one Computer and merges the results into each node's
 * computed data. It wraps all those nodes in a forced STRUCT_CHANGED event with no path.
 * EventViewMapBuildTransformer then processes that event, and the last map posts it to the
 * TreeEventManager and emits true. Each step is timed with System.nanoTime and logged.
 */
package com.taobao.message.tree.task.transformer;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.TreeStretch;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.event.TreeEventEnum;
import com.taobao.message.tree.event.TreeEventManager;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.InitData;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

/**
 * Description : <p>
 *     init the tree
 * </p>
 */
public class TreeInitTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<InitData>, Boolean> {

    private static final String TAG = "TreeInitTransformer";

    public TreeInitTransformer(String id){
        super(id);
    }

    @Override
    public Observable<Boolean> apply(Observable<DataPackage<InitData>> upstream) {
        return upstream.map(new Function<DataPackage<InitData>, TreeEvent>() {
            @Override
            public TreeEvent apply(DataPackage<InitData> listDataDataPackage) throws Exception {
                // startTime is reset after each logged step, so each log line shows only that
                // step's nanoseconds.
                long startTime = System.nanoTime();
                String treeId = listDataDataPackage.getData().getTreeId();
                MessageLog.e(TAG, "TreeInit start. treeId: "+treeId);
                // init a new tree
                TreeManager nucleusTreeManager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                // initTree must run before getTree; if getTree still returns null,
                // NotFindTreeException ends the stream.
                nucleusTreeManager.initTree(treeId);
                MessageLog.e(TAG, "initTree step: "+(System.nanoTime()-startTime)+"treeId: "+treeId);
                startTime = System.nanoTime();
                Tree nucleusTree = nucleusTreeManager.getTree(treeId);
                if(nucleusTree == null){
                    throw new NotFindTreeException("not find tree: "+treeId);
                }
                TreeStretch nucleusTreeStretch = new TreeStretch(getIdentifier());
                nucleusTreeStretch.fastInitStretch(nucleusTree, getIdentifier());
                MessageLog.e(TAG, "initStretch step: "+(System.nanoTime()-startTime)+"treeId: "+treeId);
                startTime = System.nanoTime();
                List<ContentNode> dataList = nucleusTree.getLevelAllNode();
                Computer nucleusTreeComputer = new Computer(getIdentifier());
                //compute the node
                if(dataList != null){
                    for(ContentNode dataPtr : dataList){
                        // The third argument is null here, while the refresh path passes a cache
                        // map.
                        Map<String, Object> targetMap = nucleusTreeComputer.computeAll(nucleusTree, dataPtr, null);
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
                // One Computer serves all nodes and is destroyed once, after the loop.
                nucleusTreeComputer.destory();
                // post tree init success event
                TreeEvent treeEvent = new TreeEvent();
                treeEvent.setForce(true);
                treeEvent.setNodeList(dataList);
                treeEvent.setPath(null);
                treeEvent.setTreeId(treeId);
                treeEvent.setType(TreeEventEnum.STRUCT_CHANGED);
                MessageLog.e(TAG, "TreeInit success: "+(System.nanoTime()-startTime)+"treeId: "+treeId+" result nodeListSize: "
                        + (dataList == null? "0" : dataList.size()));
                // The tree is dumped only when module debug mode is on.
                if(Developer.isModuleDebug()){
                    Developer.dumpTree(nucleusTree);
                }
                return treeEvent;
            }
        }).compose(new EventViewMapBuildTransformer(getIdentifier())).map(new Function<TreeEvent, Boolean>() {
            @Override
            public Boolean apply(TreeEvent treeEvent) throws Exception {
                // Always emits true; failures reach subscribers as stream errors instead.
                ModuleManager.getInstance().get(TreeEventManager.class, getIdentifier()).post(treeEvent);
                return true;
            }
        });
    }
}
