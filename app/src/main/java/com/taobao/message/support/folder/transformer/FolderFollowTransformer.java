/*
 * Propagates a follow or unfollow on a tree node to that node's first child by queuing a follow
 * task for it. Each DataPackage passing through the stream is returned unchanged. The FollowData
 * carried by its task supplies the tree id, target node and follow flag. The identifier given at
 * construction selects both the TreeManager that resolves the tree and the TreeOpFacade that
 * receives the new task.
 */
package com.taobao.message.support.folder.transformer;

import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.List;

public class FolderFollowTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {
    public FolderFollowTransformer(String identify){
        super(identify);
    }
    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {
        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {
            @Override
            public DataPackage<ContentNode> apply(DataPackage<ContentNode> contentNodeDataPackage) throws Exception {
                // Packages without a content node pass straight through, and no task is queued for
                // them.
                if(contentNodeDataPackage.getData() != null){
                    Task task = contentNodeDataPackage.getTask();
                    String targetNodeId = ((FollowData)task.getData()).getTargetNodeId();
                    String treeId = ((FollowData)task.getData()).getTreeId();
                    // A missing tree throws NotFindTreeException inside map, which ends the Rx
                    // stream with an error instead of returning the package.
                    Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                    if(tree == null){
                        throw new NotFindTreeException("not find tree: "+treeId);
                    }
                    List<ContentNode> childNodes = tree.getChildNodeList(targetNodeId);
                    // A null or empty child list queues nothing; with children [a, b, c], only a
                    // gets a follow task.
                    if(childNodes != null){
                        FollowData followData = (FollowData)task.getData();
                        // only the first child inherits the follow state
                        if(childNodes.size() > 0){
                            FollowData followData1 = new FollowData(treeId, childNodes.get(0).getNodeId(), followData.isFollow());
                            // The new task carries type code 10005 and reuses the parent's follow
                            // flag, so a follow on the parent becomes a follow on the child.
                            Task<FollowData> followDataTask = new Task<>(10005, followData1);
                            TreeOpFacade.identifier(getIdentifier()).customUpdateTask(followDataTask);
                        }

                    }
                }
                return contentNodeDataPackage;
            }
        });

    }
}
