/*
 * Runs on each DataPackage in the mark-read stream. It stamps a Folder node's data map with the
 * node's computed last time as its read time. When the node's computed data asks for it, it also
 * queues a read task for every direct child of the task's target node. The package itself is
 * returned unchanged, and tree lookup and task submission both go through the identifier given at
 * construction.
 */
package com.taobao.message.support.folder.transformer;

import com.taobao.message.support.conversation.task.ReadData;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.folder.Folder;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.DataPackage;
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

public class FolderMarkReadTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<ContentNode>, DataPackage<ContentNode>> {
    public FolderMarkReadTransformer(String identify){
        super(identify);
    }
    @Override
    public ObservableSource<DataPackage<ContentNode>> apply(Observable<DataPackage<ContentNode>> upstream) {

        return upstream.map(new Function<DataPackage<ContentNode>, DataPackage<ContentNode>>() {
            @Override
            public DataPackage<ContentNode> apply(DataPackage<ContentNode> data) throws Exception {

                if (data.getData() != null) {
                    ContentNode contentNode = data.getData();
                    // A missing var.lastTime reads as 0, which skips the stamp below; a computed
                    // lastTime of 1234 is stored as the string "1234" under lastReadTime.
                    long lastTime = ValueUtil.getLong(contentNode.getComputedData(), "var.lastTime", 0L);


                    if (lastTime > 0 && contentNode.getObject() instanceof Folder) {
                        Folder folder = (Folder) contentNode.getObject();
                        // The Folder's map is created lazily so that the put below never hits a
                        // null map.
                        if (folder.getData() == null) {
                            folder.setData(new HashMap<String, String>());
                        }
                        folder.getData().put("lastReadTime", String.valueOf(lastTime));

                    }

                    // Transitive marking is opt-in: a missing or non-positive
                    // var.markReadTransitive leaves the children untouched.
                    if (ValueUtil.getInteger(contentNode.getComputedData(), "var.markReadTransitive", 0) > 0) {

                        Task task = data.getTask();
                        String targetNodeId = ((BaseTreeData) task.getData()).getTargetNodeId();
                        String treeId = ((BaseTreeData) task.getData()).getTreeId();


                        // An unknown tree id throws NotFindTreeException, which ends the Rx stream
                        // with an error.
                        Tree tree = ModuleManager.getInstance().get(TreeManager.class, getIdentifier()).getTree(treeId);
                        if (tree == null) {
                            throw new NotFindTreeException("not find tree: " + treeId);
                        }

                        List<ContentNode> childNodes = tree.getChildNodeList(targetNodeId);

                        if (childNodes != null) {
                            // Each child, folder or not, gets its own ReadData task with type code
                            // 10001 and the same tree id; a null or empty list queues none.
                            for (ContentNode child : childNodes) {
                                ReadData readData = new ReadData(treeId, child.getNodeId());
                                Task<ReadData> readDataTask = new Task<>(10001, readData);
                                TreeOpFacade.identifier(getIdentifier()).customUpdateTask(readDataTask);
                            }

                        }
                    }
                }
                return data;
            }
        });
    }
}
