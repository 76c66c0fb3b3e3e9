/*
 * Handles a node removal as it flows through the stream. A Folder node gets the computed last time
 * recorded as its remove time. If its computed data flags removal as transitive, a remove task is
 * queued for each direct child of the task's target node. Task data is read as BaseTreeData for
 * the tree id and target node, and the identifier from the constructor picks the TreeManager and
 * TreeOpFacade used. The package is passed on unchanged.
 */
package com.taobao.message.support.folder.transformer;

import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.folder.Folder;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.RemoveNodeData;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

public class FolderRemoveTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {
    public FolderRemoveTransformer(String identify){
        super(identify);
    }
    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {
            @Override
            public DataPackage<ContentNode> apply(DataPackage<ContentNode> data) throws Exception {
                if (data.getData() != null) {
                    ContentNode contentNode = data.getData();
                    // With no var.lastTime, the default 0 fails the check below, so no removeTime
                    // is written; a value of 5678 would be written as "5678".
                    long lastTime = ValueUtil.getLong(contentNode.getComputedData(), "var.lastTime", 0L);
                    if (lastTime > 0 && contentNode.getObject() instanceof Folder) {
                        Folder folder = (Folder) contentNode.getObject();
                        // The data map may be absent on a Folder, so one is created before writing
                        // into it.
                        if (folder.getData() == null) {
                            folder.setData(new HashMap<String, String>());
                        }
                        folder.getData().put("removeTime", String.valueOf(lastTime));
                    }

                    // Children are only touched when var.removeTransitive is present and above 0.
                    if (ValueUtil.getInteger(contentNode.getComputedData(), "var.removeTransitive", 0) > 0) {
                        Task task = data.getTask();
                        String targetNodeId = ((BaseTreeData) task.getData()).getTargetNodeId();
                        String treeId = ((BaseTreeData) task.getData()).getTreeId();


                        Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                        // A tree that cannot be found aborts with NotFindTreeException, which
                        // surfaces as an onError on the stream.
                        if (tree == null) {
                            throw new NotFindTreeException("not find tree: " + treeId);
                        }

                        List<ContentNode> childNodes = tree.getChildNodeList(targetNodeId);

                        if (childNodes != null) {
                            // For children [a, b], two RemoveNodeData tasks with type code 10002
                            // are queued in list order; nothing is queued for a null list.
                            for (ContentNode child : childNodes) {
                                RemoveNodeData removeNodeData = new RemoveNodeData(treeId, child.getNodeId());
                                Task<RemoveNodeData> removeNodeDataTask = new Task<>(10002, removeNodeData);
                                TreeOpFacade.identifier(getIdentifier()).customUpdateTask(removeNodeDataTask);
                            }
                        }
                    }
                }
                return data;
            }
        });
    }
}
